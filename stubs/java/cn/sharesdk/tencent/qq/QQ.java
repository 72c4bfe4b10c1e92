package cn.sharesdk.tencent.qq;

/**
 * Stand-in for ShareSDK's QQ platform (not on Maven Central): its name, as passed to
 * ShareSDK.getPlatform.
 */
public class QQ {
    public static final String NAME = "QQ";
}
