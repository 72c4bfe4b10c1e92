/*
 * WeChat handler activity from ShareSDK. Show requests are ignored, and any non-null message
 * received from WeChat starts this app through its own package launch intent.
 */
package cn.renlario.aonicardv.bosch.wxapi;

import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage wxMediaMessage) {
    }

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage wxMediaMessage) {
        if (wxMediaMessage != null) {
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        }
    }
}
