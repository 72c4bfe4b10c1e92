/*
 * Shows the device's urgent (event) videos in a three-column grid grouped by date, and carries out
 * delete, download and share actions on the checked items. The list arrives through a sticky
 * EventBus event. It is sorted newest-first by the digits in each file name, renumbered and drawn,
 * and thumbnails are fetched only for the rows on screen once scrolling stops. Delete, download
 * and share arrive as EventBus events and act only while this fragment is visible and has videos.
 * Deletion is sent in batches of at most delete_num paths; each acknowledged batch triggers the
 * next until all are done, and then the list is pruned and redrawn.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.DeleteEvent;
import cn.renlario.aonicardv.event.DownLoadEvent;
import cn.renlario.aonicardv.event.EditEnableEvent;
import cn.renlario.aonicardv.event.PlayVideoDataEvent;
import cn.renlario.aonicardv.event.RecorderEventDataEvent;
import cn.renlario.aonicardv.event.RecorderShareEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderUrgentAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.ListUtils;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.ViewUtil;
import cn.renlario.aonicardv.util.ui.IpUtil;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.aonicardv.widget.RecorderAlbumDownloadDialog;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//紧急录像
public class RecorderUrgentFragment extends BaseFragment implements CarControl.OnCardvThumbnailCallback,
        OnAlbumItemClickListener, CarControl.OnCarControlCallback, OnAlbumItemLongClickListener, DialogInterface.OnDismissListener {

    private static String TAG = RecorderVideoFragment.class.getSimpleName();
    private RecyclerView videoRv;
    private View mLayoutNoDataView;
    private RecorderUrgentAdapter videoAdapter = null;
    private List<VideoBean> videoBeanList = null;
    private List<VideoBean> deletedVideos = null;
    private List<String> deletedPaths = null;
    private ProgressDialog progressDialog;
    private DialogUtils dialogUtils;
    /**
     * Index into deletedPaths of the first path in the batch being deleted; reset to 0 per delete
     * request and advanced by delete_num on each acknowledged batch.
     */
    private int startIndex;
    /**
     * Beans queued for the current download dialog; filled by the DownLoadEvent handler and
     * cleared in onDismiss, so each dialog starts from an empty queue.
     */
    private List<VideoBean> downloadVideoBeans = new ArrayList<>();
    /**
     * True only while the share handler's nested download call runs; the dialog takes its value at
     * construction.
     */
    private boolean isSharing;
    /**
     * Most paths sent in one delete command: 10 by default, lowered in initData to 5 for an "LT"
     * chip or 3 for an "MSTAR" chip.
     */
    private int delete_num = 10;
    private RecorderAlbumDownloadDialog albumDownloadDialog;
    private GridLayoutManager gridLayoutManager;
    private Handler mHandler = new Handler();
    private RecorderAlbumActivity recorderAlbumActivity;
    private AlbumDecoration decoration;
    /**
     * One entry per date group, read by the span size lookup and by AlbumDecoration; replaced on
     * every setDecoration.
     */
    public List<AlbumDecoration.DecorationBean> decorationBeanList;
    private List<AlbumBean> result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_recorder_urgent_video);
    }

    @Override
    public void initVariable() {
        recorderAlbumActivity = (RecorderAlbumActivity) getActivity();
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(getActivity());//实例化对话框
        // Left null so the first setDecoration call creates the grid manager and attaches it to
        // the list.
        gridLayoutManager = null;
    }

    @Override
    public void setListener() {
        videoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Thumbnails are requested only when the list settles; any scroll motion stops
                // pending fetches.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVideoThumbs();
                } else {
                    CarControl.doStopGetThumbnail();
                }
            }
        });
    }

    @Override
    public void findViewById(View view) {
        videoRv = view.findViewById(R.id.rv_video);
        mLayoutNoDataView = view.findViewById(R.id.layout_no_data_view);
    }

    /**
     * 加载视频缩略图
     */
    private void loadVideoThumbs() {
        if (videoBeanList == null || videoBeanList.isEmpty() || videoRv == null) {
            return;
        }
        int scrollItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        int lastThumbPosition = videoBeanList.size() - 1;

        // Before layout the visible positions are -1. The first falls back to 0 and the last to
        // the smaller of size-1 and 14, i.e. at most the first 15 items: 8 videos give 0..7, 40
        // videos give 0..14.
        if (scrollItemPosition < 0) {
            scrollItemPosition = 0;
        }
        if (lastItemPosition < 0) {
            lastItemPosition = lastThumbPosition < 14 ? lastThumbPosition : 14;
        }
        List<Integer> thumbVideoPosition = new ArrayList<>();
        for (int i = scrollItemPosition; i <= lastItemPosition; i++) {
            // Items with no cached thumbnail are queued for fetching; cached ones not yet marked
            // loaded are only redrawn.
            if (!CacheManager.checkCacheExist(videoBeanList.get(i).getPath())) {
                thumbVideoPosition.add(i);
            } else if (!videoBeanList.get(i).isLoadStatus()) {
                videoAdapter.notifyItemChanged(i);
            }
        }
        boolean isHuaweiChip = IpUtil.isHuaweiChip(CarControl.DeviceInfo.model);
        // Results come back one position at a time through OnThumbnailGetted.
        CarControl.doGetVideoThumbnail(videoBeanList, thumbVideoPosition, isHuaweiChip, this);
    }

    @Override
    public void initData() {
        if (CarControl.DeviceInfo.chip != null) {
            if (CarControl.DeviceInfo.chip.equals("LT")) {
                delete_num = 5;
            } else if (CarControl.DeviceInfo.chip.equals("MSTAR")) {
                delete_num = 3;
            }
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventBus.getDefault().post(new EditEnableEvent(true));
    }


    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes once data has arrived; the refresh also rechecks each video's local
        // download status.
        if(videoBeanList != null){
            refreshUi();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteEvent deleteEvent) {
        if (isReturn()) {
            return;
        }
        deletedVideos = new ArrayList<>();
        deletedPaths = new ArrayList<>();
        // Checked paths and beans are collected in list order, so batch ranges over deletedPaths
        // follow the visible order.
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck()) {
                deletedPaths.add(videoBeanList.get(i).getPath());
                deletedVideos.add(videoBeanList.get(i));
            }
        }
        startIndex = 0;
        // The first batch goes out here; the dialog is dismissed in OnCommandCallback after the
        // last batch is acknowledged.
        deleteFileByCount(deletedPaths, startIndex);
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    /* 下载视频 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent downLoadEvent) {
        if (isReturn()) {
            return;
        }
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck()) {
                //将未下载的文件选出来，存进downloadVideoBeans里
                if (videoBeanList.get(i).getDownloadStatus() == FileBean.DownLoadStatus.NO_DOWNLOADED) {
                    videoBeanList.get(i).setDownloadStatus(FileBean.DownLoadStatus.WAITING_DOWNLOADED);
                    downloadVideoBeans.add(videoBeanList.get(i));
                }

            }
        }

        // Nothing new to fetch, so no dialog is shown.
        if (downloadVideoBeans.isEmpty()) {
            return;
        }
        albumDownloadDialog = new RecorderAlbumDownloadDialog(getActivity(), R.style.BaseDialogStyle,
                RecorderAlbumDownloadDialog.TYPE_URGENT_VIDEO, isSharing, downloadVideoBeans, videoBeanList) {
            @Override
            public void sharePhoto(String filePath) {
            }
        };
        albumDownloadDialog.setOnDismissListener(this);
        albumDownloadDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecorderShareEvent recorderShareEvent) {
        if (isReturn()) {
            return;
        }
        String downloadPath = null;
        // The first checked item whose download is complete is the one shared.
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck() && videoBeanList.get(i).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
                downloadPath = videoBeanList.get(i).getPath();
                break;
            }
        }
        //未下载的，先下载
        if (TextUtils.isEmpty(downloadPath)) {
            // The flag is raised only around this synchronous call so the dialog built inside it
            // is created in share mode.
            isSharing = true;
            onMessageEvent(new DownLoadEvent());
            isSharing = false;
        } else {
            // Opens the editor on the local copy, whose path is derived from the remote path with
            // the same type 2 used in setVideoDownLoadStatus.
            ActivityUtils.jumpActivity(getActivity(), VideoEditActivity.class,
                    new String[]{"video_url", DownLoadManager.getInstance().getDownloadPathByRemotePath(2, downloadPath), "type", "recorder"});
        }
    }

    private boolean isReturn() {
        // True when there is no data or the fragment is not the page the user sees, so a hidden
        // fragment ignores these events.
        return videoBeanList == null || videoBeanList.isEmpty() || !getUserVisibleHint();
    }


    /**
     *   处理多选文件的上限（分开处理）
     *   @param deletedPaths         多选的文件路径
     *   @param startIndex           上限处理后的头处理路径Index
     *
     */
    private void deleteFileByCount(List<String> deletedPaths, int startIndex) {
        // Up to delete_num paths go in one command. Otherwise batches run from startIndex with end
        // index startIndex+delete_num-1, and a final short batch ends at the last path. With 23
        // paths and delete_num 10 the remainder is 3: start 0 gives 0..9, start 10 gives 10..19,
        // and start 20 (23-20 equals 3) gives 20..22. With an exact multiple such as 20 the
        // remainder is 0, so every batch is full-sized.
        if (deletedPaths.size() > 0 && deletedPaths.size() <= delete_num) {
            CarControl.doDeleteFile("event", deletedPaths, RecorderUrgentFragment.this);
        } else {
            int remainder = deletedPaths.size() % delete_num;
            if (deletedPaths.size() - startIndex == remainder) {
                CarControl.doDeleteFile("event", ListUtils.subList(deletedPaths, startIndex, deletedPaths.size() - 1), RecorderUrgentFragment.this);
            } else {
                CarControl.doDeleteFile("event", ListUtils.subList(deletedPaths, startIndex, startIndex + delete_num - 1), RecorderUrgentFragment.this);
            }
        }
    }


    /**
     * 界面更新
     */
    private void refreshUi() {
        // Switches between the grid and the empty view, and refreshes download flags before the
        // adapter redraws.
        if (videoBeanList != null && !videoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, videoRv,
                    R.mipmap.urgent_video_empty, getActivity().getResources().getString(R.string.urgent_video_empty_hint));
            setVideoDownLoadStatus(videoBeanList);
        } else {
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, videoRv,
                    R.mipmap.urgent_video_empty, getActivity().getResources().getString(R.string.urgent_video_empty_hint));
        }

        // The adapter is built once and registers its own EventBus subscription, undone in
        // onDestroy; later refreshes only swap in the data.
        if (videoAdapter == null) {
            videoAdapter = new RecorderUrgentAdapter(videoBeanList, this);
            videoAdapter.registerEventBusForAdapter();
            videoAdapter.setOnItemClickListener(this);
            videoAdapter.setOnItemLongClickListener(this);
        } else {
            videoAdapter.setData(videoBeanList);
        }
        videoRv.setAdapter(videoAdapter);
        // Groups change after deletions, so the decoration and span data are rebuilt on every
        // refresh.
        setDecoration();
        loadVideoThumbs();
    }

    /**
     * 用于设置grid分割线
     */
    private void setDecoration() {
        result = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeanList);
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            // The lookup reads the decorationBeanList field at call time, so reassigning the field
            // updates span sizes without a new manager.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
                }
            });
            videoRv.setLayoutManager(gridLayoutManager);
        }
        // The old decoration is removed first; otherwise each refresh would stack another one.
        if (decoration != null) {
            videoRv.removeItemDecoration(decoration);
        }
        decoration = new AlbumDecoration(decorationBeanList);
        videoRv.addItemDecoration(decoration);
    }

    /**
     * 获取AlbumDecoration的itemDecoration列表
     */
    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> albumBeanList) {
        List<AlbumDecoration.DecorationBean> decorationBeanList = new ArrayList<>();
        for (int i = 0; i < albumBeanList.size(); i++) {
            // Each group becomes a decoration entry holding its start position, its date and its
            // video count.
            decorationBeanList.add(new AlbumDecoration.DecorationBean(albumBeanList.get(i).getPosition(),
                    albumBeanList.get(i).getDate(), albumBeanList.get(i).getVideoBeanList().size()));
        }
        return decorationBeanList;
    }

    public int getVideoNum() {
        if (videoBeanList == null) {
            return 0;
        } else {
            return videoBeanList.size();
        }
    }

    /**
     * Sticky, so a list posted before this fragment registered is still delivered on registration.
     * The event's list is kept by reference and sorted in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(RecorderEventDataEvent eventDataEvent) {
        if (eventDataEvent.eventVideoBeanList != null) {
            videoBeanList = eventDataEvent.eventVideoBeanList;
            invertOrderList(videoBeanList);
            resetItemPosition();
            refreshUi();
        }
    }

    /**
     * 将文件名字符串转为long
     * @param name
     * @return
     */
    private long getNumOfName(String name) {
        if(name != null){
            try {
                // Removes "_", "-", ":" and spaces and parses the rest, e.g. "12_30-45" gives
                // 123045; any other character makes the parse fail and yields 0, as does null.
                return Long.parseLong(name.replace("_", "").replace("-", "").replace(":", "").replace(" ", ""));
            }catch (Exception e){
                return 0;
            }
        } else {
            return 0;
        }
    }

    /* 降序 */
    public void invertOrderList(List<VideoBean> fileBeanList) {
        /* 文件时间排序 */
        Collections.sort(fileBeanList, new Comparator<VideoBean>() {
            @Override
            public int compare(VideoBean fileBean1, VideoBean fileBean2) {
                // Larger numbers sort first, so the newest names lead and names that parse to 0
                // fall to the end. Equal keys keep their order because Collections.sort is stable.
                if (getNumOfName(fileBean1.getName()) < getNumOfName(fileBean2.getName())) {
                    return 1;
                } else if (getNumOfName(fileBean1.getName()) == getNumOfName(fileBean2.getName())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

    }

    public void setVideoDownLoadStatus(List<VideoBean> videoBeanList) {
        for (int i = 0; i < videoBeanList.size(); i++) {
            // A local file at the mapped path marks the video complete. A missing file turns a
            // completed mark back to not downloaded, and other states such as waiting are left as
            // they are.
            String path = DownLoadManager.getInstance().getDownloadPathByRemotePath(2, videoBeanList.get(i).getPath());
            File f = new File(path);
            if (f.exists()) {
                videoBeanList.get(i).setDownloadStatus(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED);
            } else {
                if (videoBeanList.get(i).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
                    videoBeanList.get(i).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 200 is taken only while the page is visible; the list is renumbered and
        // redrawn.
        if (getUserVisibleHint() && resultCode == 200) {
            resetItemPosition();
            refreshUi();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both this fragment and its adapter drop their EventBus subscriptions here.
        EventBus.getDefault().unregister(this);
        if (videoAdapter != null) {
            videoAdapter.unregisterEventBusForAdapter();
        }
    }

    /**
     * 视频缩略图加载完成的回调
     * @param itemPosition  当前视频Item position
     */
    @Override
    public void OnThumbnailGetted(int itemPosition) {
        // Positions past the end of the current list, e.g. after it shrank, are ignored.
        if (itemPosition < videoBeanList.size()) {
            videoBeanList.get(itemPosition).setLoadStatus(true);
            videoAdapter.notifyItemChanged(itemPosition);
        }
    }

    @Override
    public void onItemClick(CheckBox chkBox, int position, boolean isEditMode) {
        if (!isEditMode) {
            //非编辑模式，点击进入播放
            ActivityUtils.jumpActivityForResult(getActivity(), RecorderPlayVideoActivity.class,
                    new String[]{"position", "" + position, "type","type_event"}, 10001);
            EventBus.getDefault().postSticky(new PlayVideoDataEvent(videoBeanList));
        } else {
            //编辑时，进行单选操作
            chkBox.setPressed(true);
            if (chkBox.isChecked()) {
                chkBox.setChecked(false);
            } else {
                chkBox.setChecked(true);
            }
            chkBox.setPressed(false);
        }

    }

    /**
     * 将itemPosition值重新赋值
     */
    private void resetItemPosition() {
        // itemPosition must equal the list index: onDismiss uses it to redraw rows after a
        // download.
        for (int i = 0; i < videoBeanList.size(); i++) {
            videoBeanList.get(i).setItemPosition(i);
        }
    }

    /**
     * 从列表中移除已被删除的视频
     *
     */
    private void removeDeletedPhotos() {
        // Drops the beans gathered by the last DeleteEvent, then renumbers and redraws.
        videoBeanList.removeAll(deletedVideos);
        resetItemPosition();
        refreshUi();
    }

    /* 长按时通知相册界面进行选择 */
    @Override
    public void onItemLongClick(View itemView, int position, boolean isEditMode) {
        // Any long press, whatever its position, hands selection over to the album activity.
        recorderAlbumActivity.select();
    }

    @Override
    public void OnCommandCallback(int code, CarControl.CommandResponseInfo info) {
        switch (code) {
            case 0:
                // Only code 0 with msg_id 11, the delete acknowledgement, is handled. It removes
                // local copies for the current batch range, clears stored entries keyed by the
                // selected paths, and then moves startIndex to the next batch.
                if(info.msg_id == 11) {
                    FileUtils.deleteLocalFile(deletedPaths, startIndex, delete_num);
                    removeVideoSpInfo();
                    startIndex += delete_num;
                    if (startIndex < deletedPaths.size()) {
                        deleteFileByCount(deletedPaths, startIndex);
                    } else {
                        // Only after the last batch is acknowledged are the deleted beans dropped
                        // from the list, and only while the fragment has its activity: the list
                        // looks up its strings through it.
                        if(getActivity() != null) {
                            progressDialog.dismiss();
                            Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                            removeDeletedPhotos();
                        }
                    }
                }
                break;
        }
    }

    private void removeVideoSpInfo() {
        for (int i = 0; i < deletedPaths.size(); i++) {
            SpUtils.remove(deletedPaths.get(i));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws each queued row by its itemPosition so its new status shows, then empties the
        // queue.
        for (int i = 0; i < downloadVideoBeans.size(); i++) {
            videoAdapter.notifyItemChanged(downloadVideoBeans.get(i).getItemPosition());
        }
        downloadVideoBeans.clear();
    }
}
