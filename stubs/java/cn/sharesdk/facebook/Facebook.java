package cn.sharesdk.facebook;

/**
 * Stand-in for ShareSDK's Facebook platform (not on Maven Central): its name, as passed to
 * ShareSDK.getPlatform.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
