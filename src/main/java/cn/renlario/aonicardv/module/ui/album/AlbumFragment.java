/*
 * Hosts three album pages in a swipeable pager with tabs: normal videos at index 0, urgent videos
 * at 1 and photos at 2, each filled by a background media scan. The title bar's right button
 * toggles an edit mode in which swiping and tabs are turned off and a bottom popup offers delete
 * and share. Selection is kept in the child pages, which report each change through SelectEvent.
 * count mirrors the number selected on the current page and sets the title and which popup actions
 * are on. Commands reach the pages and other screens as EventBus events, so the fragment stays
 * registered while it is visible.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.AllSelectEvent;
import cn.renlario.aonicardv.event.EditEvent;
import cn.renlario.aonicardv.event.HideBottomTabEvent;
import cn.renlario.aonicardv.event.LocalDeleteEvent;
import cn.renlario.aonicardv.event.LongClickEditEvent;
import cn.renlario.aonicardv.event.PreviewSharePhotoEvent;
import cn.renlario.aonicardv.event.SelectEvent;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.module.adpter.album.AlbumAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.MediaScanner;
import cn.renlario.aonicardv.widget.ControlSlideViewPager;
import cn.renlario.aonicardv.widget.EditPopWindow;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe 相册Fragment
 */
public class AlbumFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, EditPopWindow.OnEditListener, ViewPager.OnPageChangeListener {
    @BindView(R.id.vp_album)
    ControlSlideViewPager albumVp;
    @BindView(R.id.tl_album)
    TabLayout albumTl;
    @BindView(R.id.tv_back)
    TextView backTv;
    @BindView(R.id.tv_right_text)
    TextView rightTv;
    @BindView(R.id.tv_left)
    TextView leftTv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;

    /**
     * Number of items selected on the current page in edit mode; SelectEvent keeps it in step, and
     * it is reset to 0 on entering and leaving edit mode.
     */
    private int count;
    private AlbumAdapter albumAdapter;
    private EditPopWindow editPopWindow;
    private DialogUtils dialogUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_album);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        // The code casts adapter item 0 to VideoFragment, 1 to UrgentFragment and 2 to
        // PhotoFragment, so the adapter must return its pages in that order.
        albumAdapter = new AlbumAdapter(getFragmentManager(), getContext());
        int screenWidth = getActivity().getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The popup spans the full screen width and wraps its content height.
        editPopWindow = new EditPopWindow(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, getContext());
    }

    @Override
    public void setListener() {
        albumTl.addOnTabSelectedListener(this);
        editPopWindow.setOnEditListener(this);
        albumVp.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // Registration here is matched by an isRegistered check in onHiddenChanged, since EventBus
        // rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);

        backTv.setVisibility(View.GONE);

        rightTv.setText(R.string.select);
        leftTv.setBackgroundColor(Color.TRANSPARENT);
        titleTv.setVisibility(View.GONE);

        albumVp.setAdapter(albumAdapter);
        albumTl.setupWithViewPager(albumVp);
        scanFile();
    }

    /**
     * Scans run off the main thread. Each page is cast to ScanCompleteCallBack and handed in for
     * its own directory, so every page must implement that interface.
     */
    private void scanFile() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //扫描视频和图片文件
                MediaScanner.scanVideos(DownLoadManager.NORMAL_VIDEO_PATH, (MediaScanner.ScanCompleteCallBack) albumAdapter.getItem(0));
                MediaScanner.scanVideos(DownLoadManager.URGENT_VIDEO_PATH, (MediaScanner.ScanCompleteCallBack) albumAdapter.getItem(1));
                MediaScanner.scanImages(DownLoadManager.PHOTO_PATH, (MediaScanner.ScanCompleteCallBack) albumAdapter.getItem(2));
            }
        }).start();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the album is shown again it re-registers and rescans, so files added meanwhile
        // appear; while hidden it receives no events.
        if (!hidden) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            scanFile();
        } else {
            EventBus.getDefault().unregister(this);
        }
    }

    @OnClick({R.id.tv_left})
    public void allSelect() {
        // The label decides the action: while it reads all-select, every item on the current page
        // is selected; otherwise the selection is cleared.
        if (leftTv.getText().toString().equals(getString(R.string.all_select))) {
            count = getMediaNum();
            leftTv.setText(getString(R.string.cancel_all_select));

            EventBus.getDefault().post(new AllSelectEvent(true));
            editPopWindow.setDeleteEnable(true);
            // Share is turned off, in line with the SelectEvent handler, which turns share on only
            // when exactly one item is selected.
            editPopWindow.setShareEnable(false);
        } else {
            count = 0;
            leftTv.setText(getString(R.string.all_select));

            EventBus.getDefault().post(new AllSelectEvent(false));

            editPopWindow.setEnable(false);
        }

        titleTv.setText(getString(R.string.selected) + count);
    }

    /**
     * Type 1 opens the video share panel with no title or image and the local path as both link
     * and file; any other type opens the image share panel. Nothing happens if the file does not
     * exist.
     */
    private void goShare(String path, int type) {
        File shareFile = new File(path);
        if (shareFile.exists()) {
            if (type == 1) {
                ShareHelper.getInstance(getActivity()).ShowVideoShare(null, null, path, path, rootLayout, 1);
            } else {
                ShareHelper.getInstance(getActivity()).ShowImageShare(null, path, rootLayout);
            }
        }
    }

    //获取当前所有多媒体数量
    private int getMediaNum() {
        // Counts only the items on the page now shown, not on all three pages.
        int count = 0;
        if (albumVp.getCurrentItem() == 0) {
            count = ((VideoFragment) albumAdapter.getItem(0)).getVideoNum();
        } else if (albumVp.getCurrentItem() == 1) {
            count = ((UrgentFragment) albumAdapter.getItem(1)).getVideoNum();
        } else if (albumVp.getCurrentItem() == 2) {
            count = ((PhotoFragment) albumAdapter.getItem(2)).getPhotoNum();
        }
        return count;
    }

    //获取选中的多媒体文件
    private FileBean getSelectedFileBean() {
        // Asks the current page for its selected item; the result can be null, which share()
        // checks.
        FileBean fileBean = null;
        if (albumVp.getCurrentItem() == 0) {
            fileBean = ((VideoFragment) albumAdapter.getItem(0)).getSelectedPhotoBean();
        } else if (albumVp.getCurrentItem() == 1) {
            fileBean = ((UrgentFragment) albumAdapter.getItem(1)).getSelectedPhotoBean();
        } else if (albumVp.getCurrentItem() == 2) {
            fileBean = ((PhotoFragment) albumAdapter.getItem(2)).getSelectedPhotoBean();
        }

        return fileBean;
    }

    @OnClick({R.id.tv_right_text})
    public void select() {
        count = getMediaNum();
        // An empty page cannot enter or leave edit mode; the button does nothing there.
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
        // Swiping is locked so the selection and count stay tied to one page.
        albumVp.setScroll(false);
        rightTv.setText(getString(R.string.exit));
        leftTv.setVisibility(View.VISIBLE);
        titleTv.setVisibility(View.VISIBLE);
        leftTv.setText(getString(R.string.all_select));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftTv.getLayoutParams();
        params.leftMargin = 17;
        rightTv.setText(getString(R.string.exit));
        albumTl.setVisibility(View.GONE);
        // HideBottomTabEvent(true) and EditEvent(true) go to other subscribers; exitEdit posts the
        // matching false values, so the two methods must stay paired.
        EventBus.getDefault().post(new HideBottomTabEvent(true));
        editPopWindow.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
        EventBus.getDefault().post(new EditEvent(true));
        // Selection starts empty; select() set count to the page total only to check that it was
        // non-zero.
        count = 0;
        titleTv.setText(getString(R.string.selected) + count);
    }

    private void exitEdit() {
        albumVp.setScroll(true);
        rightTv.setText(getString(R.string.select));
        // enterEdit never turns the popup actions on, so turning them off here keeps the next edit
        // session from starting with them enabled.
        editPopWindow.setEnable(false);
        leftTv.setVisibility(View.GONE);
        titleTv.setVisibility(View.GONE);
        albumTl.setVisibility(View.VISIBLE);
        EventBus.getDefault().post(new HideBottomTabEvent(false));
        editPopWindow.dismiss();
        EventBus.getDefault().post(new EditEvent(false));
        EventBus.getDefault().post(new AllSelectEvent(false)); // 重置选择的文件列表
        count = 0;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Keeps the pager in step with the tapped tab; any position past 2 is ignored.
        switch (tab.getPosition()) {
            case 0:
                albumVp.setCurrentItem(0);
                break;
            case 1:
                albumVp.setCurrentItem(1);
                break;
            case 2:
                albumVp.setCurrentItem(2);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void delete() {
        // With nothing selected only a hint is shown and no dialog opens.
        if (count == 0) {
            Toast.makeText(getContext(), getString(R.string.select_hint), Toast.LENGTH_LONG).show();
            return;
        }

        dialogUtils.getCustomMessageAlertDialog(getActivity(), R.string.delete_hint)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { //post本地文件删除事件
                        // The fragment deletes nothing itself; it posts LocalDeleteEvent for
                        // subscribers and then leaves edit mode.
                        EventBus.getDefault().post(new LocalDeleteEvent());
                        exitEdit();
                        dialog.dismiss();
                    }
                }).show();
    }

    @Override
    public void share() {
        // With no selected item or no path nothing happens, and edit mode stays on.
        FileBean fileBean = getSelectedFileBean();
        if (fileBean == null || fileBean.getPath() == null) {
            return;
        }

        // A video from either video page opens VideoEditActivity with its path under "video_url".
        // A photo is cast to PhotoBean and posted as a sticky one-item PreviewSharePhotoEvent, so
        // a subscriber registering later still receives it, and it is then shared as an image.
        if (albumVp.getCurrentItem() == 0 || albumVp.getCurrentItem() == 1) {
            ActivityUtils.jumpActivity(getActivity(), VideoEditActivity.class, "video_url", fileBean.getPath());
        } else {
            PhotoBean photoBean = (PhotoBean) fileBean;
            List<PhotoBean> photoBeans = new ArrayList<>();
            photoBeans.add(photoBean);
            PreviewSharePhotoEvent previewSharePhotoEvent = new PreviewSharePhotoEvent(photoBeans);
            EventBus.getDefault().postSticky(previewSharePhotoEvent);
            goShare(fileBean.getPath(), 0);
        }
        // Edit mode ends after either kind of share.
        exitEdit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LongClickEditEvent longClickEditEvent) {
        select();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(SelectEvent selectEvent) {
        if (selectEvent.isSelect) {
            // Each event moves the count by one. Example: on a page of 3 items, selecting two
            // gives count 2, with delete on and share off. Selecting the third gives 3, equal to
            // the page total, so the left label switches to cancel-all.
            count += 1;
        } else {
            count -= 1;
        }

        titleTv.setText(getString(R.string.selected) + count);
        if (count > 0) {
            editPopWindow.setDeleteEnable(true);
            if (count == 1) {
                // Share is enabled only when exactly one item is selected.
                editPopWindow.setShareEnable(true);
            } else {
                editPopWindow.setShareEnable(false);
            }
        } else {
            editPopWindow.setEnable(false);
        }

        if (count == getMediaNum()) {
            leftTv.setText(getString(R.string.cancel_all_select));
        } else {
            leftTv.setText(getString(R.string.all_select));
        }
    }

    @Override
    public void findViewById(View view) {

    }

    @Override
    public void onDestroy() {
        // Guarded because onHiddenChanged may already have unregistered the fragment.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while the popup is showing leaves edit mode and returns true to consume the key;
        // otherwise the base class handles it.
        if (keyCode == KeyEvent.KEYCODE_BACK && editPopWindow.isShowing()) {
            exitEdit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
