/*
 * Bottom-anchored popup that lists share targets in a grid and passes the chosen platform name,
 * with the stored title, image and video paths, to ShareTypeManager. initData builds mList from
 * which client apps are installed, and both the adapter and the click handler index into that
 * list. Showing the popup dims the host activity window to half alpha, and the dismiss listener
 * restores full alpha through the same LayoutParams object. Before sharing, Wi-Fi is closed when
 * NetUtils reports connected devices, and a network check can stop the share with a toast.
 */
package cn.renlario.aonicardv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.manager.ShareTypeManager;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.util.WiFiUtil;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.ArrayList;
import java.util.List;

public class SharePopupwindow extends PopupWindow {

    private Activity mActivity;
    private final GridView mGv;
    /**
     * 0 selects the image branch in the click handler and any other value the video branch;
     * showPopupWindow overwrites it with -1.
     */
    private int shareType;
    private String videoPath;
    private String imageUrl;
    private String titleStr;
    private String filepath;
    private int videoType;
    private List<ShareBean> mList;
    /**
     * Captured once in the constructor; showPopupWindow and the dismiss listener both change this
     * same object and write it back to set the dim level.
     */
    private  WindowManager. LayoutParams mWindowLayoutParam;
    private ConnectivityManager connectivityManager;
    private final ShareTypeManager shareTypeManager;

    /**
     * The share arguments are stored as given and passed unchanged to ShareTypeManager.shareShow
     * when a grid item is clicked.
     */
    public SharePopupwindow(Activity context,int shareType,String titleStr,String imageUrl,String videoPath,String filepath,int videoType){
        this.mActivity = context;
        this.shareType = shareType;
        this.imageUrl = imageUrl;
        this.videoPath = videoPath;
        this.filepath = filepath;
        this.titleStr = titleStr;
        this.videoType = videoType;
        shareTypeManager = new ShareTypeManager(mActivity);
        View view = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_share, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // Focusable plus outside-touchable lets the back key or a tap outside dismiss the popup;
        // older platform versions only dismiss on an outside touch when a background drawable is
        // set, hence the transparent one.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        update();
        connectivityManager= (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        mWindowLayoutParam=mActivity.getWindow().getAttributes();
        // Runs on every dismissal, whether from the cancel view, a grid click, an outside tap or a
        // re-show, so the activity always returns to full opacity.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                mWindowLayoutParam.alpha=1.0f;
                mActivity.getWindow().setAttributes(mWindowLayoutParam);
            }
        });
        // The same check runs again on each grid click, so Wi-Fi is checked both when the popup is
        // built and when a target is chosen.
        if(NetUtils.isConnectedDevices(mActivity)){
            WiFiUtil.getInstance(mActivity).closeWifi();
        }
        // Must run before setAdapter below, because the adapter's getCount reads mList.
        initData();

        mGv = (GridView) view.findViewById(R.id.gv_share);
        View cancle = view.findViewById(R.id.tv_cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mGv.setAdapter(new ShareAdapter(mActivity));
        mGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if(NetUtils.isConnectedDevices(mActivity)){
                    WiFiUtil.getInstance(mActivity).closeWifi();
                }

                // When getNetwork returns true the share is abandoned: the toast is shown and the
                // popup closes without calling ShareTypeManager.
                if(NetUtils.getNetwork(mActivity)){
                    Toast.makeText(mActivity,mActivity.getString(R.string.my_network_error),Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                if(shareType == 0){// 图片分享
                    // position indexes mList directly, since the adapter shows mList in the same
                    // order.
                    shareTypeManager.shareShow(2,mList.get(position).getPlatformName(),titleStr,imageUrl,null,null,videoType);
                }else{
                    shareTypeManager.shareShow(6,mList.get(position).getPlatformName(),titleStr,imageUrl,videoPath,filepath,videoType);
                }

                // Dismissing here also restores the activity's alpha through the dismiss listener.
                dismiss();
            }
        });


    }

    /**
     * Reads the outer mList on every call and keeps no copy of it.
     */
    private class ShareAdapter extends BaseAdapter {

        private Context mContext;

        public ShareAdapter(Context context) {
            this.mContext = context;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public ShareBean getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_share_popupwindow, parent, false);
                holder = new ViewHolder();
                holder.itemImg = (TextView) convertView.findViewById(R.id.iv_share);
                holder.itemText = (TextView) convertView.findViewById(R.id.tv_share);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first TextView shows the platform icon as its background and the second shows
            // the localized label.
            holder.itemImg.setBackgroundResource(mList.get(position).getShareImage());
            holder.itemText.setText(mList.get(position).getShareName());

            return convertView;
        }

        class ViewHolder {
            TextView itemImg;
            TextView itemText;
        }
    }

    /**
     * One grid entry: the label shown to the user, the platform name passed to ShareTypeManager
     * and an icon resource id.
     */
    private class ShareBean {
        private String shareName;
        private String platformName;
        private int shareImage;

        public void setShareImage(int shareImage) {
            this.shareImage = shareImage;
        }

        public int getShareImage() {
            return shareImage;
        }

        public void setPlatformName(String platformName) {
            this.platformName = platformName;
        }

        public String getPlatformName() {
            return platformName;
        }

        public String getShareName() {
            return shareName;
        }

        public void setShareName(String shareName) {
            this.shareName = shareName;
        }
    }

    /**
     * Builds the list in a fixed order: the Wechat and WechatMoments entries together when that
     * client is installed, then SinaWeibo, then Facebook, then the system entry. For example, with
     * only the Facebook client present, mList is [Facebook, System], so grid position 0 shares to
     * Facebook.NAME and position 1 to "System".
     */
    private void initData() {

        mList = new ArrayList<ShareBean>();
        if (isWebchatAvaliable(mActivity)) {
            ShareBean bean = new ShareBean();
            bean.setPlatformName(Wechat.NAME);
            bean.setShareName(mActivity.getString(R.string.wechat_share));
            bean.setShareImage(R.mipmap.wechat_share);
            mList.add(bean);

            ShareBean bean2 = new ShareBean();
            bean2.setPlatformName(WechatMoments.NAME);
            bean2.setShareName(mActivity.getString(R.string.wechat_moments_share));
            bean2.setShareImage(R.mipmap.wechat_moments_share);
            mList.add(bean2);
        }
        if (isSinaAvaliable(mActivity)) {
            ShareBean bean = new ShareBean();
            bean.setPlatformName(SinaWeibo.NAME);
            bean.setShareName(mActivity.getString(R.string.sina_share));
            bean.setShareImage(R.mipmap.sina_share);
            mList.add(bean);
        }
        if (isFBAvaliable(mActivity)) {

            ShareBean bean = new ShareBean();
            bean.setPlatformName(Facebook.NAME);
            bean.setShareName(mActivity.getString(R.string.facebook_share));
            bean.setShareImage(R.mipmap.facebook_share);
            mList.add(bean);
        }

            // Added unconditionally, so mList is never empty and the grid always shows at least
            // one entry.
            ShareBean bean = new ShareBean();
            bean.setPlatformName("System");
            bean.setShareName(mActivity.getString(R.string.system_share));
            bean.setShareImage(R.mipmap.system_share);
            mList.add(bean);

    }

    /**
     * Tests installation by asking PackageManager for the hard-coded package; getPackageInfo
     * throws NameNotFoundException when the package is absent, and any exception here yields
     * false. The returned info, signatures included, is discarded.
     */
    public static boolean isWebchatAvaliable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", PackageManager.GET_SIGNATURES);

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same lookup as isWebchatAvaliable, for a different hard-coded package.
     */
    public static boolean isSinaAvaliable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.sina.weibo", PackageManager.GET_SIGNATURES);

            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Same lookup as isWebchatAvaliable, for a different hard-coded package.
     */
    public static boolean isFBAvaliable(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.facebook.katana", PackageManager.GET_SIGNATURES);

            return true;

        } catch (Exception e) {
            return false;
        }}

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * If already showing, dismisses first, which briefly restores full alpha through the dismiss
     * listener before dimming again. Resetting shareType to -1 makes later grid clicks take the
     * non-zero branch and call shareShow with 6, whatever type the constructor received. The popup
     * is placed at the bottom of the window that holds view, with no offset.
     */
    public void showPopupWindow(View view){
        if(isShowing()) {
            dismiss();
        }
        shareType = -1;
        showAtLocation(view, Gravity.BOTTOM, 0, 0);
        // Half opacity lasts while the popup is visible; the dismiss listener sets it back to 1.0.
        mWindowLayoutParam.alpha=0.5f;
        mActivity.getWindow().setAttributes(mWindowLayoutParam);
    }

}
