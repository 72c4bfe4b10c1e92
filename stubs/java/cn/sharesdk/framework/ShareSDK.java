package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's entry point (not on Maven Central): hands out the platform of a name.
 */
public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
