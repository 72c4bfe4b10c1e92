/*
 * Process-wide singleton that opens a SharePopupwindow for an image or a video. getInstance
 * overwrites the static activity on every call, so each Show method uses whichever activity was
 * passed most recently. The popup's type argument is 0 for images and 1 for videos.
 */
package cn.renlario.aonicardv.manager;

import android.app.Activity;
import android.view.View;

import cn.renlario.aonicardv.widget.SharePopupwindow;

/*
 *
 * Description: 分享辅助类
 *
 */
public class ShareHelper {
    //默认状态的弹框
    public SharePopupwindow mSharePopWindow;

    private static Activity mActivity = null;

    private static volatile ShareHelper instance = new ShareHelper();

    private ShareHelper() {
    }

    public static ShareHelper getInstance(Activity activity) {
        mActivity = activity;
        return instance;
    }


    public void ShowImageShare(String shareText, String imageUrl, View parent) {
        // mSharePopWindow always refers to the window opened last.
        mSharePopWindow = null;
        mSharePopWindow = new SharePopupwindow(mActivity, 0,
                shareText, imageUrl, null, null, 0);
        // 显示窗口
        mSharePopWindow.showPopupWindow(parent);
    }

    public void ShowVideoShare(String shareTitle, String shareText, String imageUrl, String videoUrl, View parent, int shareSource) {
        mSharePopWindow = null;
        mSharePopWindow = new SharePopupwindow(mActivity, 1,
                shareTitle, shareText, imageUrl, videoUrl, shareSource);
        // 显示窗口
        mSharePopWindow.showPopupWindow(parent);
    }
}
