package cn.sharesdk.wechat.utils;

/**
 * Stand-in for the WeChat SDK's WXMediaMessage as ShareSDK hands it on (not on Maven Central):
 * a message from WeChat.
 */
public class WXMediaMessage {
}
