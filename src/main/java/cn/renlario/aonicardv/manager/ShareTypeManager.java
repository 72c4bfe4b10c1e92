/*
 * Sends a photo or video either to a social platform through ShareSDK or to the Android system
 * share chooser. shareShow routes share type 2 to shareImage and type 6 to shareVideo. For the
 * five named ShareSDK platforms, the code fills Platform.ShareParams and shares with one listener
 * that reports the result. For the name "System", it builds an ACTION_SEND intent carrying a file
 * Uri, using a content Uri from Android N on. Any other platform name does nothing.
 */
package cn.renlario.aonicardv.manager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.LogUtil;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.mob.MobSDK;

import java.io.File;
import java.util.HashMap;

public class ShareTypeManager {
    private Activity context = null;
    private MyPlatformActionListener myPlatformActionListener = null;

    public ShareTypeManager(Activity context) {
        this.context = context;
        myPlatformActionListener = new ShareTypeManager.MyPlatformActionListener();
    }


    /**
     * @param shareType    分享类型   1 文本  2图片  5音乐  6视频  7文件
     * @param platformName 平台名称
     * @param shareTitle   标题
     * @param imageUrl     图片地址
     * @param webUrl       地址
     * @param videoUrl     本地视频地址
     * @param  shareSource     判断是视频还是照片
     *
     */
    public void shareShow(int shareType, String platformName, String shareTitle, String imageUrl, String webUrl, String videoUrl, int shareSource) {
        // The other types listed in the javadoc (text, music, file) match no case and are silently
        // ignored.
        switch (shareType) {
            case 2:
                shareImage(platformName, shareTitle, imageUrl);
                break;
            case 6:
                shareVideo(platformName, shareTitle, imageUrl, webUrl, videoUrl, shareSource);
                break;
        }
    }

    /**
     * @param platformName 平台名称
     * @param shareTitle   标题
     * @param imageUrl      缩略图或url
     * @param webUrl       地址url
     * @param videoUrl ***需要本地视频地址
     *                    **
     */
    public void shareVideo(String platformName, String shareTitle, String imageUrl, String webUrl, String videoUrl, int shareSource) {
        // platformName must be non-null, since equals is called on it before any other check.
        if (platformName.equals(SinaWeibo.NAME) || platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME) || platformName.equals(Facebook.NAME)) {
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            // The title is fixed. The caller's shareTitle goes into the text, and the "" + prefix
            // turns a null title into the text "null".
            sp.setTitle("bosch");          //设置分享的标题
            sp.setText("" + shareTitle);         //分享内容
            sp.setImagePath(imageUrl);    //本地图片路径
            sp.setUrl(webUrl);
            sp.setShareType(4);            //网页分享类型

            platform.setPlatformActionListener(myPlatformActionListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);
        } else if (platformName.equals("System")) {
            // shareSource 1 sends the local video file itself; any other value sends only webUrl
            // as plain text.
            if(shareSource==1){
                try {
                    File file = new File(videoUrl);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    //设置分享视频
                    Uri contentUri;
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                        contentUri = getVideoContentUri(this.context, file);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }else {
                        contentUri = Uri.fromFile(file);
                    }
                    //OtherIntent 要发送的内容
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setType("video/*");
                    //启动分享发现界面
                    this.context.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.system_share)));
                } catch (Exception e) {
                    // Any failure, such as a bad path, is only logged and no chooser appears.
                    LogUtil.e("llcTestShare", "-------system video share failed--:" + e);

                }
            }else {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "2");
                //OtherIntent 要发送的内容
                shareIntent.putExtra(Intent.EXTRA_TEXT, webUrl);
                shareIntent.setType("text/plain");
                //启动分享发现界面
                this.context.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.system_share)));
            }

        }
    }


    /**
     * @param platformName   平台名称
     * @param shareTitle     标题
     * @param shareImageUrl **需要安卓本地图片地址，否则调不起来微信
     */
    public void shareImage(String platformName, String shareTitle, String shareImageUrl) {
        LogUtil.e("llcTestShare", "-------platformName--:" + platformName);
        LogUtil.e("llcTestShare", "-------ShareTitle--:" + shareTitle);
        LogUtil.e("llcTestShare", "-------ShareImageUrl--:" + shareImageUrl);
        if (platformName.equals(SinaWeibo.NAME) || platformName.equals(QQ.NAME) || platformName.equals(WechatMoments.NAME) || platformName.equals(Wechat.NAME) || platformName.equals(Facebook.NAME)) {
            Platform platform = ShareSDK.getPlatform(platformName);
            Platform.ShareParams sp = new Platform.ShareParams();
            sp.setText(shareTitle);         //分享内容
            sp.setImagePath(shareImageUrl);    //本地图片路径
            sp.setShareType(2);            //图片分享类型
            platform.setPlatformActionListener(myPlatformActionListener); // 设置分享事件回调
            // 执行图文分享
            platform.share(sp);
        } else if (platformName.equals("System")) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            File shareFile = new File(shareImageUrl); //此处图片路径改成本地路径
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider.getUriForFile throws IllegalArgumentException unless this authority
                // matches a provider declared by the app and the file lies under one of that
                // provider's configured paths.
                Uri contentUri = FileProvider.getUriForFile(this.context, "cn.renlario.aonicardv.bosch.fileprovider", shareFile);
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shareFile));
            }
            //分享列表
            this.context.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.system_share)));
        }
    }

    private static Uri getVideoContentUri(Context context, File videoFile) {
        String filePath = videoFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{filePath}, null);

        Uri uri = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/video/media");
                uri = Uri.withAppendedPath(baseUri, "" + id);
            }
            cursor.close();
        }
        if (uri == null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DATA, filePath);
            uri = context.getContentResolver().insert(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        }
        // 媒体库无法提供时改用 FileProvider
        return uri == null ? FileProvider.getUriForFile(context, "cn.renlario.aonicardv.bosch.fileprovider", videoFile) : uri;
    }

    /**
     * Declared as an inner class so its callbacks can reach the enclosing activity for
     * runOnUiThread. One instance is shared by every share started from this manager.
     */
    class MyPlatformActionListener implements PlatformActionListener {

        @Override
        public void onComplete(Platform platform, int action,
                               HashMap<String, Object> result) {
            // 分享成功的回调
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MobSDK.getContext(), MobSDK.getContext().getString(R.string.share_success), Toast.LENGTH_SHORT).show();
                }
            });

        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            // 分享失败的回调
            throwable.printStackTrace();
            // Copied into a final local so the anonymous Runnable can capture it.
            final String error = throwable.toString();
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("-----", "-----------llc--error-:" + error);
                }
            });
        }

        @Override
        public void onCancel(Platform platform, int action) {
            // This toast is shown on whatever thread delivers the callback, without being posted
            // through runOnUiThread.
            Toast.makeText(MobSDK.getContext(), MobSDK.getContext().getString(R.string.cancel_sharing), Toast.LENGTH_SHORT).show();
        }
    }
}
