/*
 * Shows the recorder's album as three swipeable pages: normal videos, urgent videos and photos.
 * The first time a tab is chosen while its list is still null, it asks CarControl for that kind of
 * file list. The reply in OnCommandCallback is parsed and posted to the page as a sticky EventBus
 * event, and a one-minute fallback posts an empty list if no reply comes. Edit mode is driven from
 * here: the top buttons and the bottom pop window post edit, select-all, delete, download, share
 * and cancel events to the pages, and the pages post SelectEvent back to keep the shared selection
 * count. Leaving asks the device to stop file access, then finishes on its reply or after four
 * seconds.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.AllSelectEvent;
import cn.renlario.aonicardv.event.CancelEvent;
import cn.renlario.aonicardv.event.DeleteEvent;
import cn.renlario.aonicardv.event.DownLoadEvent;
import cn.renlario.aonicardv.event.EditEnableEvent;
import cn.renlario.aonicardv.event.EditEvent;
import cn.renlario.aonicardv.event.RecorderEventDataEvent;
import cn.renlario.aonicardv.event.RecorderPhotoDataEvent;
import cn.renlario.aonicardv.event.RecorderShareEvent;
import cn.renlario.aonicardv.event.RecorderVideoDataEvent;
import cn.renlario.aonicardv.event.SelectEvent;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderAlbumAdapter;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.AoniBeanParseUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;
import cn.renlario.aonicardv.widget.RecorderEditPopWindow;
import cn.renlario.aonicardv.widget.WarningDialog;
import cn.renlario.httpcontrolutil.CarControl;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 记录仪--》相册 Activity
 */
public class RecorderAlbumActivity extends BaseActivity
        implements TabLayout.OnTabSelectedListener,
        ViewPager.OnPageChangeListener,
        RecorderEditPopWindow.OnEditListener,
        CarControl.OnCarControlCallback,
        CarControl.OnHeartBeatCallBack,
        View.OnClickListener {

    /**
     * These fields are filled by RecorderAlbumActivity_ViewBinding and set back to null by its
     * unbind, which is why they are not private.
     */
    @BindView(R.id.tl_album)
    TabLayout albumTl;
    @BindView(R.id.vp_album)
    ControlSlideViewPager albumVp;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.tv_right_text)
    TextView rightTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_back)
    TextView backTv;
    @BindView(R.id.tv_left)
    TextView leftTv;
    private RecorderEditPopWindow editPopWindow;//编辑PopWindow
    private RecorderAlbumAdapter albumAdapter;
    /**
     * Number of items selected on the current page. All-select sets it to the page total, and each
     * SelectEvent moves it by one. It is reset to 0 on entering or leaving edit mode and when
     * select-all is cleared. select() briefly stores the page total here before enterEdit resets
     * it.
     */
    private int count;
    private Dialog progressDialog;
    private DialogUtils dialogUtils;

    /**
     * Each list stays null until a file-list reply or the one-minute fallback fills it. While it
     * is null, choosing its tab starts a fetch; once it is set, the tab reuses the cached list.
     */
    private List<VideoBean> videoBeanList;//普通录像数据集合
    private List<VideoBean> eventVideoBeanList;//紧急录像数据集合
    private List<PhotoBean> photoBeanList;//图片数据集合
    private WarningDialog warningDialog;

    /**
     * Read only to log how long a file-list request took.
     */
    private long lastTime = 0;//最后一次获取列表时间点
    /**
     * Set in onDestroy so that later device replies are ignored instead of showing toasts or
     * finishing a destroyed activity.
     */
    private boolean isDestroy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recorder_album);
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; both @Subscribe handlers below run on the
        // main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(this);
        warningDialog = dialogUtils.getWarningDialog(this);
        albumAdapter = new RecorderAlbumAdapter(getSupportFragmentManager(), this);
        // The edit pop window spans the full display width with content height and is shown at the
        // bottom of rootLayout in enterEdit.
        editPopWindow = new RecorderEditPopWindow(getWindow().getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, this, false);
    }

    @Override
    public void setListener() {
        albumTl.addOnTabSelectedListener(this);
        editPopWindow.setOnEditListenr(this);
        albumVp.addOnPageChangeListener(this);
        // The warning dialog's OK button is the only view routed to this activity's onClick.
        warningDialog.okTv.setOnClickListener(this);
        albumVp.setAdapter(albumAdapter);
        albumTl.setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        rightTv.setText(R.string.select);
        titleTv.setVisibility(View.GONE);
        // The dialog cannot be dismissed by the user; it stays until a file-list reply or a
        // fallback calls progressDialogDismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Builds the tabs from the adapter's pages so that tab index and page index match (0, 1,
        // 2).
        albumTl.setupWithViewPager(albumVp);//将TabLayout和viewpager关联起来
        isDestroy = false;
    }

    /**
     * The pages start the player and the big photo screen from this activity, so their results
     * (200 after a delete or a download there) arrive here and are handed on to the pages.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered again on every resume so heartbeat events come to this screen while it is in
        // front.
        CarControl.setOnHeartBeatCallBack(this);
    }

    @OnClick(R.id.tv_left)
    public void allSelect() {
        // Acts only in edit mode, which is detected by the right button no longer reading the
        // "select" text. The left label decides the direction. Example: on a page of 5 items, the
        // first tap sets count to 5 and enables the pop window; the next tap sets it to 0 and
        // disables it.
        if (!rightTv.getText().toString().equals(getString(R.string.select))) {
            if (leftTv.getText().toString().equals(getString(R.string.all_select))) {
                leftTv.setText(getString(R.string.cancel_all_select));
                EventBus.getDefault().post(new AllSelectEvent(true));
                count = getMediaNum();
                editPopWindow.setEnable(true);
            } else {
                count = 0;
                leftTv.setText(getString(R.string.all_select));
                EventBus.getDefault().post(new AllSelectEvent(false));
                editPopWindow.setEnable(false);
            }
            titleTv.setText(getString(R.string.selected) + count);
        }
    }

    @OnClick(R.id.tv_back)
    public void back() {
        exit();
    }

    /**
     * Returns the total number of items on the current page: index 0 normal videos, 1 urgent
     * videos, 2 photos; any other index gives 0.
     */
    private int getMediaNum() {
        int num = 0;
        if (albumVp.getCurrentItem() == 0) {
            num = ((RecorderVideoFragment) albumAdapter.getItem(0)).getVideoNum();
        } else if (albumVp.getCurrentItem() == 1) {
            num = ((RecorderUrgentFragment) albumAdapter.getItem(1)).getVideoNum();
        } else if (albumVp.getCurrentItem() == 2) {
            num = ((RecorderPhotoFragment) albumAdapter.getItem(2)).getPhotoNum();
        }
        return num;
    }

    @OnClick(R.id.tv_right_text)
    public void select() {
        count = getMediaNum();
        // An empty page neither enters nor leaves edit mode, because count here holds the page
        // total, not the selection.
        if (count == 0) {
            return;
        }
        if (rightTv.getText().toString().equals(getString(R.string.select))) {
            enterEdit();
        } else {
            exitEdit();
        }
    }

    private void enterEdit() {
        // Swiping is disabled so that the selection and count stay tied to a single page.
        albumVp.setScroll(false);
        backTv.setVisibility(View.GONE);
        albumTl.setVisibility(View.GONE);
        rightTv.setText(getString(R.string.exit));
        leftTv.setText(getString(R.string.all_select));
        leftTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        editPopWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        // Pages switch to edit mode first; then the count restarts at 0 because nothing is
        // selected yet.
        EventBus.getDefault().post(new EditEvent(true));
        count = 0;
        titleTv.setText(getString(R.string.selected) + count);
    }

    private void exitEdit() {
        albumVp.setScroll(true);
        leftTv.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        rightTv.setText(getString(R.string.select));
        editPopWindow.setEnable(false);
        editPopWindow.setShareEnable(false);
        backTv.setVisibility(View.VISIBLE);
        albumTl.setVisibility(View.VISIBLE);
        // The pop window is closed before EditEvent(false) and AllSelectEvent(false) are posted,
        // so the pages leave edit mode and drop any selections.
        editPopWindow.dismiss();
        EventBus.getDefault().post(new EditEvent(false));
        EventBus.getDefault().post(new AllSelectEvent(false));
        count = 0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        switch (position) {//tab点击事件
            case 0:
                albumVp.setCurrentItem(0);//设置viewpager为选中页面
                LogUtil.e("llcTest", "-------onTabSelected---:" + position);
                // The fetch starts only while the list is null. The fallback below posts an empty
                // sticky list after 60 s if no reply has set the list; if the reply came first,
                // the fallback does nothing. Being sticky, the event still reaches a page that
                // subscribes later.
                if (videoBeanList == null) {
                    lastTime = DateUtils.getCurrentDateTimeNills();
                    LogUtil.e("llcTest", "-------获取视频开始时间---:" + lastTime);
                    progressDialog.show();
                    CarControl.doGetFileList("normal", this);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (videoBeanList == null) {
                                videoBeanList = new ArrayList<>();
                                EventBus.getDefault().postSticky(new RecorderVideoDataEvent(videoBeanList));
                                progressDialogDismiss();
                            }
                        }
                    }, 60 * 1000);
                }
                break;
            case 1:
                albumVp.setCurrentItem(1);//设置viewpager为选中页面
                LogUtil.e("llcTest", "-------onTabSelected---:" + position);
                // Same flow as the normal-video tab, using the "event" list type and the
                // urgent-video list.
                if (eventVideoBeanList == null) {
                    lastTime = DateUtils.getCurrentDateTimeNills();
                    LogUtil.e("llcTest", "-------获取紧急视频开始时间---:" + lastTime);
                    progressDialog.show();
                    CarControl.doGetFileList("event", this);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (eventVideoBeanList == null) {
                                eventVideoBeanList = new ArrayList<>();
                                EventBus.getDefault().postSticky(new RecorderEventDataEvent(eventVideoBeanList));
                                progressDialogDismiss();
                            }
                        }
                    }, 60 * 1000);
                }
                break;
            case 2:
                albumVp.setCurrentItem(2);//设置viewpager为选中页面
                LogUtil.e("llcTest", "-------onTabSelected---:" + position);
                // Same flow for photos, using the "photo" list type.
                if (photoBeanList == null) {
                    lastTime = DateUtils.getCurrentDateTimeNills();
                    LogUtil.e("llcTest", "-------获取图片开始时间---:" + lastTime);
                    progressDialog.show();
                    CarControl.doGetFileList("photo", this);

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (photoBeanList == null) {
                                photoBeanList = new ArrayList<>();
                                EventBus.getDefault().postSticky(new RecorderPhotoDataEvent(photoBeanList));
                                progressDialogDismiss();
                            }
                        }
                    }, 60 * 1000);
                }
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void delete() {
        // With nothing selected, a hint toast is shown instead of the confirm dialog.
        if (count == 0) {
            Toast.makeText(this, getString(R.string.select_hint), Toast.LENGTH_LONG).show();
        } else {
            dialogUtils.getCustomMessageAlertDialog(this, R.string.delete_hint)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // DeleteEvent is posted before exitEdit posts AllSelectEvent(false).
                            // Because MAIN-mode subscribers run at once when the post comes from
                            // the main thread, the pages act on the selection before it is
                            // cleared.
                            EventBus.getDefault().post(new DeleteEvent());
                            exitEdit();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void download() {
        // Download, cancel and share follow the same order: the action event goes out first, then
        // edit mode is left.
        EventBus.getDefault().post(new DownLoadEvent());
        exitEdit();
    }

    @Override
    public void cancel() {
        EventBus.getDefault().post(new CancelEvent());
        exitEdit();
    }

    @Override
    public void share() {
        EventBus.getDefault().post(new RecorderShareEvent());
        exitEdit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectEvent selectEvent) {
        // Keeps count in step with the pages' checkboxes. Example: going from 1 to 2 selected
        // keeps delete and download enabled but turns share off; back to 1 turns share on; 0
        // disables everything. When count reaches the page total (e.g. 4 of 4), the left label
        // switches to cancel-all-select.
        if (selectEvent.isSelect) {
            count++;
        } else {
            count--;
        }

        titleTv.setText(getString(R.string.selected) + count);
        if (count > 0) {
            editPopWindow.setEnable(true);
            if (count == 1) {
                editPopWindow.setShareEnable(true);
            } else {
                editPopWindow.setShareEnable(false);
            }
        } else {
            editPopWindow.setEnable(false);
            editPopWindow.setShareEnable(false);
        }

        if (count == getMediaNum()) {
            leftTv.setText(getString(R.string.cancel_all_select));
        } else {
            leftTv.setText(getString(R.string.all_select));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditEnableEvent enableEvent) {
        // Pages use this event to enable or disable the select/exit button.
        if (enableEvent.isEnable) {
            rightTv.setEnabled(true);
        } else {
            rightTv.setEnabled(false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 1 is ViewPager.SCROLL_STATE_DRAGGING, so thumbnail loading stops as soon as the
        // user starts dragging between pages.
        if (state == 1)//开始滑动
            CarControl.doStopGetThumbnail();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        if (warningDialog != null) {
            warningDialog.dismiss();
            warningDialog = null;
        }
        // Drops the pending 60-second fallbacks and the exit timeout so they cannot run after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        // Clears every sticky event, not only this screen's list events. Without this, a later
        // album screen would receive this session's lists.
        EventBus.getDefault().removeAllStickyEvents();
        isDestroy = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key closes edit mode first; otherwise it goes through exit(). The key is
            // not passed to super, so the activity is not finished directly.
            if (editPopWindow.isShowing())
                exitEdit();
            else
                exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Message id for the exit timeout; it only needs to differ from other messages handled by
     * mHandler.
     */
    private final int MSG_EXIT_TIME_OUT = 0x20B;
    /**
     * Created without a Looper argument, so it runs on the thread that constructs the activity,
     * the main thread. It handles the exit timeout and also runs the file-list fallback runnables.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // The stop-access reply did not arrive within the delay set in exit(), so the screen
            // closes anyway.
            if (msg.what == MSG_EXIT_TIME_OUT) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                finish();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Stops thumbnail loading, shows the progress dialog with its key listener removed, and asks
     * the device to stop file access. The reply (msg_id 13) finishes the activity, or
     * MSG_EXIT_TIME_OUT does so after 4000 ms.
     */
    private void exit() {
        CarControl.doStopGetThumbnail();
        progressDialog.setOnKeyListener(null);
        progressDialog.show();
        CarControl.doStopAccessFiles(this);
        mHandler.sendEmptyMessageDelayed(MSG_EXIT_TIME_OUT, 4000);
    }

    @Override
    public void OnCommandCallback(int code, CarControl.CommandResponseInfo info) {
        // Logged before the isDestroy check, so replies are still logged after destruction.
        LogUtil.e("aoni123", "--退出记录仪相册返回---info-------:" + info.toString());
        if (isDestroy)
            return;
        // msg_id 9 is a file-list reply and 13 is the stop-access reply; other ids are ignored.
        switch (info.msg_id) {
            case 9://文件列表返回
                // On a negative rval, three known codes each show their own SD-card toast. All
                // three lists are then parsed from info.param and posted, so each page receives
                // data.
                if (info.rval < 0) {
                    if (info.rval == -31)
                        Toast.makeText(this, getString(R.string.recorder_no_sd_card), Toast.LENGTH_SHORT).show();
                    else if (info.rval == -32)
                        Toast.makeText(this, getString(R.string.recorder_format_error_sd_card), Toast.LENGTH_SHORT).show();
                    else if (info.rval == -44)
                        Toast.makeText(this, getString(R.string.recorder_format_error_new_sd_card), Toast.LENGTH_SHORT).show();
                    videoBeanList = AoniBeanParseUtils.getVideoListByVideoMediaInfo(info.param);
                    EventBus.getDefault().postSticky(new RecorderVideoDataEvent(videoBeanList));
                    eventVideoBeanList = AoniBeanParseUtils.getVideoListByVideoMediaInfo(info.param);
                    EventBus.getDefault().postSticky(new RecorderEventDataEvent(eventVideoBeanList));
                    photoBeanList = AoniBeanParseUtils.getPhotoListByPhotoMediaInfo(info.param);
                    EventBus.getDefault().postSticky(new RecorderPhotoDataEvent(photoBeanList));
                } else {
                    // On success, info.type picks which one list is parsed and posted; the time
                    // since lastTime is only logged.
                    if ("normal".equals(info.type)) {
                        long time = DateUtils.getCurrentDateTimeNills();
                        LogUtil.e("llcTest", "-------获取视频结束时间---:" + time);
                        LogUtil.e("llcTest", "-------获取视频时间---:" + (time - lastTime));
                        videoBeanList = AoniBeanParseUtils.getVideoListByVideoMediaInfo(info.param);
                        EventBus.getDefault().postSticky(new RecorderVideoDataEvent(videoBeanList));
                    } else if ("event".equals(info.type)) {
                        long time = DateUtils.getCurrentDateTimeNills();
                        LogUtil.e("llcTest", "-------获取紧急视频结束时间---:" + time);
                        LogUtil.e("llcTest", "-------获取紧急视频时间---:" + (time - lastTime));
                        eventVideoBeanList = AoniBeanParseUtils.getVideoListByVideoMediaInfo(info.param);
                        EventBus.getDefault().postSticky(new RecorderEventDataEvent(eventVideoBeanList));
                    } else if ("photo".equals(info.type)) {
                        long time = DateUtils.getCurrentDateTimeNills();
                        LogUtil.e("llcTest", "-------获取图片结束时间---:" + time);
                        LogUtil.e("llcTest", "-------获取图片时间---:" + (time - lastTime));
                        photoBeanList = AoniBeanParseUtils.getPhotoListByPhotoMediaInfo(info.param);
                        EventBus.getDefault().postSticky(new RecorderPhotoDataEvent(photoBeanList));
                    }
                }
                // Runs for both outcomes, clearing the dialog shown by initData or onTabSelected.
                progressDialogDismiss();
                break;
            case 13://停止访问文件返回，退出相册
                // Cancels the pending timeout so finish is not triggered a second time.
                mHandler.removeMessages(MSG_EXIT_TIME_OUT);
                progressDialogDismiss();
                finish();
                break;
            default:
                break;
        }
    }

    private void progressDialogDismiss() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    @Override
    public void OnHeartBeatConnectOK() {

    }

    @Override
    public void OnHeartBeatDisconnect() {
        // On disconnect, the progress dialog is replaced by the warning dialog; its OK button
        // leads to onClick below.
        progressDialogDismiss();
        if (warningDialog != null) {
            warningDialog.setHint(getString(R.string.tip_cardv_disconnect)).show();
        }
    }

    @Override
    public void OnHeartBeatConnectFail() {

    }

    @Override
    public void onClick(View v) {
        // Only the warning dialog's OK button reaches here: it closes the dialog and opens
        // MainActivity.
        warningDialog.dismiss();
        startActivity(new Intent(this, MainActivity.class));
    }
}
