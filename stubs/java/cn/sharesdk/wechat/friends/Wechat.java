package cn.sharesdk.wechat.friends;

/**
 * Stand-in for ShareSDK's Wechat platform (not on Maven Central): its name, as passed to
 * ShareSDK.getPlatform.
 */
public class Wechat {
    public static final String NAME = "Wechat";
}
