/*
 * Shows the dash cam's recorded videos in a three-column grid grouped under date headers, and
 * handles delete, download and edit requests that arrive as EventBus events. A sticky
 * RecorderVideoDataEvent supplies the list, which is sorted newest first, re-indexed and handed to
 * refreshUi. refreshUi rebuilds the adapter data, the header decoration and the thumbnail
 * requests. Deletes are sent to the device in batches, and each successful callback starts the
 * next batch. Download requests collect the checked items into downloadVideoBeans until the
 * download dialog is dismissed.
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
import cn.renlario.aonicardv.event.PlayVideoDataEvent;
import cn.renlario.aonicardv.event.RecorderShareEvent;
import cn.renlario.aonicardv.event.RecorderVideoDataEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderVideoAdapter;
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

public class RecorderVideoFragment extends BaseFragment implements CarControl.OnCardvThumbnailCallback,
        OnAlbumItemClickListener, CarControl.OnCarControlCallback, OnAlbumItemLongClickListener, DialogInterface.OnDismissListener {
    private static String TAG = RecorderVideoFragment.class.getSimpleName();
    private View mLayoutNoDataView;
    private RecyclerView videoRv;
    private RecorderVideoAdapter videoAdapter = null;
    private RecorderAlbumDownloadDialog albumDownloadDialog;
    private DialogUtils dialogUtils;
    private ProgressDialog progressDialog;
    private RecorderAlbumActivity recorderAlbumActivity;
    private List<VideoBean> videoBeanList = null;
    /**
     * Checked videos captured when a delete starts; removed from videoBeanList by equality after
     * the last batch succeeds.
     */
    private List<VideoBean> deletedVideos = null;
    private List<String> deletedPaths = null;
    /**
     * Index in deletedPaths where the delete batch now in flight begins; advanced by delete_num on
     * each successful callback.
     */
    private int startIndex;
    /**
     * Items queued for the current download dialog; grows in the DownLoadEvent handler and is
     * emptied in onDismiss.
     */
    private List<VideoBean> downloadVideoBeans = new ArrayList<>();
    /**
     * Number of paths sent per delete command: 10 by default, lowered in initData for some chips.
     */
    private int delete_num = 10;
    private Handler mHandler = new Handler();
    private List<AlbumBean> result;
    public List<AlbumDecoration.DecorationBean> decorationBeanList;
    private AlbumDecoration decoration;
    private GridLayoutManager gridLayoutManager;
    private boolean isSharing;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_recorder_video);
    }

    @Override
    public void initVariable() {
        recorderAlbumActivity = (RecorderAlbumActivity) getActivity();
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(getActivity());
        gridLayoutManager = null;
    }

    @Override
    public void findViewById(View view) {
        mLayoutNoDataView = view.findViewById(R.id.layout_no_data_view);
        videoRv = view.findViewById(R.id.rv_video);
    }

    @Override
    public void setListener() {
        videoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int state) {
                /*停止滑动时加载可见范围的缩略图，滑动中停止获取缩略图*/
                if (state == RecyclerView.SCROLL_STATE_IDLE) {
                    loadVideoThumbs();
                } else {
                    CarControl.doStopGetThumbnail();
                }
            }
        });
    }

    /**
     * 滑动加载策略：先判断有没有缓存，有缓存就不加载，没缓存就进行加载
     * 1.首次进入时加载--可见Item范围内的缩略图
     * 2.每次停止滑动时进行加载
     */
    private void loadVideoThumbs() {
        // gridLayoutManager is only created in setDecoration, which refreshUi runs before it calls
        // this method.
        if (videoBeanList == null || videoBeanList.isEmpty() || videoRv == null) {
            return;
        }

        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        // Index of the last item, not a count.
        int totalItemCount = videoBeanList.size() - 1;

        if (firstVisibleItem < 0) {
            firstVisibleItem = 0;
        }

        // A negative last position means nothing is laid out yet, so the first 15 rows are assumed
        // visible, capped at the last index; with 8 videos the range is 0..7.
        if (lastVisibleItem < 0) {
            lastVisibleItem = 14;
            if (totalItemCount < 14) {
                lastVisibleItem = totalItemCount;
            }
        }

        List<Integer> items = new ArrayList<>();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // Uncached thumbnails go to the device request. Cached ones whose row has not yet
            // shown the image are only redrawn, so the adapter picks up the cached image without
            // another fetch.
            if (!CacheManager.checkCacheExist(videoBeanList.get(i).getPath())) {
                items.add(i);
            } else {
                if (!videoBeanList.get(i).isLoadStatus()) {
                    videoAdapter.notifyItemChanged(i);
                }
            }
        }
        CarControl.doGetVideoThumbnail(videoBeanList, items, IpUtil.isHuaweiChip(CarControl.DeviceInfo.model), this);
    }

    @Override
    public void initData() {
        // Chip "LT" sends deletes in batches of 5 and "MSTAR" in batches of 3; any other chip, or
        // a null chip, keeps 10.
        if (CarControl.DeviceInfo.chip != null) {
            if (CarControl.DeviceInfo.chip.equals("LT")) {
                delete_num = 5;
            } else if (CarControl.DeviceInfo.chip.equals("MSTAR")) {
                delete_num = 3;
            }
        }
        // Registering here also delivers the sticky RecorderVideoDataEvent if it was posted before
        // the fragment existed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteEvent deleteEvent) {
        // Each handler returns early when there is no list or the fragment is not the one visible
        // to the user, so the delete, download and share events are acted on only while this tab
        // is shown.
        if (isReturn()) return;
        deletedVideos = new ArrayList<>();
        deletedPaths = new ArrayList<>();
        for (VideoBean videoBean : videoBeanList) {
            if (videoBean.isCheck()) {
                deletedPaths.add(videoBean.getPath());
                deletedVideos.add(videoBean);
            }
        }
        // The first batch starts at index 0; OnCommandCallback advances startIndex and sends the
        // rest.
        startIndex = 0;
        deleteFileByCount(deletedPaths, startIndex);

        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private boolean isReturn() {
        if (videoBeanList == null || videoBeanList.isEmpty() || !getUserVisibleHint()) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent downLoadEvent) {
        if (isReturn()) return;

        // Only checked items that are not yet downloaded are queued and marked waiting. Items
        // already waiting or complete are skipped, so a repeated event does not queue them twice.
        for (VideoBean videoBean : videoBeanList) {
            if (videoBean.isCheck() && videoBean.getDownloadStatus() == FileBean.DownLoadStatus.NO_DOWNLOADED) {
                videoBean.setDownloadStatus(FileBean.DownLoadStatus.WAITING_DOWNLOADED);
                downloadVideoBeans.add(videoBean);
            }
        }

        if (downloadVideoBeans.isEmpty()) {
            return;
        }

        // The dialog gets the queued items and the full list, plus the isSharing flag as set by
        // the share handler at this moment.
        albumDownloadDialog = new RecorderAlbumDownloadDialog(getActivity(), R.style.BaseDialogStyle, RecorderAlbumDownloadDialog.TYPE_VIDEO, isSharing, downloadVideoBeans, videoBeanList) {
            @Override
            public void sharePhoto(String photoPath) {

            }
        };
        albumDownloadDialog.setOnDismissListener(this);
        albumDownloadDialog.show();
    }

    /**
     * 录像回放的编辑功能
     *
     * @param recorderShareEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecorderShareEvent recorderShareEvent) {
        if (isReturn()) return;
        // 是否下载完成过
        String videoPath = null;
        // The first checked video that has already finished downloading is the one opened for
        // editing.
        for (VideoBean videoBean : videoBeanList) {
            if (videoBean.isCheck() && videoBean.getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
                videoPath = videoBean.getPath();
                break;
            }
        }
        // When no checked video has finished downloading, the download path runs synchronously
        // with isSharing raised. The dialog is therefore built in sharing mode, and the flag is
        // lowered again for ordinary downloads.
        if (TextUtils.isEmpty(videoPath)) {
            isSharing = true;
            onMessageEvent(new DownLoadEvent());
            isSharing = false;
        } else {
            // Extras are passed as alternating key and value strings, and the local file is found
            // from the remote path.
            ActivityUtils.jumpActivity(getActivity(), VideoEditActivity.class, new String[]{"video_url", DownLoadManager.getInstance().getDownloadPathByRemotePath(1, videoPath), "type", "recorder"});
        }
    }

    /**
     * A selection that fits in one batch goes in a single command. Otherwise each call sends the
     * batch starting at startIndex. With 23 paths and batches of 10, res is 3, so the calls cover
     * indices 0..9, then 10..19, and then 20..22, where the 3 remaining equal res.
     */
    private void deleteFileByCount(List<String> deletedPathNames, int startIndex) {
        // 一次性删除
        if (deletedPathNames.size() > 0 && deletedPathNames.size() <= delete_num) {
            CarControl.doDeleteFile("normal", deletedPathNames, this);
        } else {
            int res = deletedPathNames.size() % delete_num;
            if (deletedPathNames.size() - startIndex == res) {
                CarControl.doDeleteFile("normal", ListUtils.subList(deletedPathNames, startIndex, deletedPathNames.size() - 1), this);
            } else {
                CarControl.doDeleteFile("normal", ListUtils.subList(deletedPathNames, startIndex, delete_num + startIndex - 1), this);
            }
        }
    }

    private void refreshUi() {
        // The download state is rechecked against local files on every refresh, so files deleted
        // outside the app show as not downloaded again.
        if (videoBeanList == null || videoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, videoRv, R.mipmap.video_empty, getActivity().getResources().getString(R.string.video_empty_hint));
        } else {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, videoRv);
            setVideoDownLoadStatus(videoBeanList);
        }

        // The adapter is built and registered on the event bus only once; later refreshes only
        // swap its data. onDestroy unregisters it.
        if (videoAdapter == null) {
            videoAdapter = new RecorderVideoAdapter(videoBeanList, this);
            videoAdapter.registerEventBusForAdapter();
            videoAdapter.setOnItemClickListener(this);
            videoAdapter.setOnItemLongClickListener(this);
        } else {
            videoAdapter.setData(videoBeanList);
        }
        videoRv.setAdapter(videoAdapter);

        setDecoration();

        loadVideoThumbs();
    }

    private void setDecoration() {
        // Groups the videos by date, then turns each group into a header entry holding its first
        // position, date and item count.
        result = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeanList);
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            // The lookup reads the field decorationBeanList on each call, so it follows the list
            // replaced by every later setDecoration without building a new layout manager.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
                }
            });
            videoRv.setLayoutManager(gridLayoutManager);
        }
        // The previous decoration is removed before the new one is added; otherwise headers would
        // be drawn once per refresh.
        if (decoration != null) {
            videoRv.removeItemDecoration(decoration);
        }
        decoration = new AlbumDecoration(decorationBeanList);
        videoRv.addItemDecoration(decoration);
    }

    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> albumBeanList) {
        List<AlbumDecoration.DecorationBean> result = new ArrayList<>();
        for (int i = 0; i < albumBeanList.size(); i++) {
            result.add(new AlbumDecoration.DecorationBean(albumBeanList.get(i).getPosition(), albumBeanList.get(i).getDate(), albumBeanList.get(i).getVideoBeanList().size()));
        }
        return result;
    }

    public int getVideoNum() {
        return videoBeanList == null ? 0 : videoBeanList.size();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is shown until the sticky data event has supplied a list.
        if (videoBeanList != null) {
            refreshUi();
        }
    }

    /**
     * 去掉名称中的 "_"、"-"、":" 和空格后转为数字，无法转换时返回 0
     * @param origName
     * @return 返回时间的数字形式 如 20210407183320
     */
    private long getNumOfName(String origName) {
        try {
            if (origName != null) {
                String tempName = origName.replace("_", "");
                tempName = tempName.replace("-", "");
                tempName = tempName.replace(":", "");
                tempName = tempName.replace(" ", "");
                return Long.parseLong(tempName);
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * 默认排序下的视频文件排成倒序排列
     */
    public void invertOrderList(List<VideoBean> list) {
        // Larger numbers sort first. Names that parse to 0 end up at the bottom, and equal values
        // keep their relative order because the sort is stable.
        Collections.sort(list, new Comparator<VideoBean>() {
            @Override
            public int compare(VideoBean o1, VideoBean o2) {
                if (getNumOfName(o1.getName()) < getNumOfName(o2.getName())) {
                    return 1; // 降序
                } else if (getNumOfName(o1.getName()) == getNumOfName(o2.getName())) {
                    return 0; // 相等
                } else {
                    return -1;
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecorderVideoDataEvent mVideoDataEvent) {
        if (mVideoDataEvent.videoBeanList != null) {
            // The event's list is used directly and sorted in place, so the sender's list is
            // reordered too.
            videoBeanList = mVideoDataEvent.videoBeanList;
            invertOrderList(videoBeanList);
            resetItemPosition();
            refreshUi();
        }
    }

    public void setVideoDownLoadStatus(List<VideoBean> videoBeanList) {
        for (int i = 0; i < videoBeanList.size(); i++) {
            String downloadPath = DownLoadManager.getInstance().getDownloadPathByRemotePath(1, videoBeanList.get(i).getPath());
            File file = new File(downloadPath);
            // A local file means the item is complete. A missing file resets only the complete
            // state, so waiting items keep their state.
            if (file.exists()) {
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
        // Only result code 200 re-indexes and redraws, and only while this tab is visible.
        if (getUserVisibleHint() && resultCode == 200) {
            resetItemPosition();
            refreshUi();
        }
    }

    private void resetItemPosition() {
        // itemPosition mirrors the list index, which onDismiss uses to redraw rows; it must be
        // rebuilt after any sort or removal.
        for (int i = 0; i < videoBeanList.size(); i++) {
            videoBeanList.get(i).setItemPosition(i);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (videoAdapter != null) {
            videoAdapter.unregisterEventBusForAdapter();
        }
    }

    @Override
    public void OnThumbnailGetted(int index) {
        // The bound check covers callbacks that arrive after the list has shrunk. Setting
        // loadStatus keeps loadVideoThumbs from redrawing the row again.
        if (index < videoBeanList.size()) {
            videoBeanList.get(index).setLoadStatus(true);
            videoAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onItemClick(CheckBox sw_check, int pos, boolean selectMode) {
        if (!selectMode) {
            // The player starts with the clicked position. The list follows as a sticky event, so
            // it is still delivered if the player subscribes after this post.
            ActivityUtils.jumpActivityForResult(getActivity(), RecorderPlayVideoActivity.class, new String[]{"position", pos + "", "type", "type_normal"}, 10001);
            EventBus.getDefault().postSticky(new PlayVideoDataEvent(videoBeanList));
        } else {
            // In select mode the click only toggles the checkbox, pressing it briefly for visual
            // feedback. The checked state is what the delete, download and share handlers read
            // through isCheck.
            sw_check.setPressed(true);
            if (sw_check.isChecked()) {
                sw_check.setChecked(false);
            } else {
                sw_check.setChecked(true);
            }
            sw_check.setPressed(false);
        }
    }

    private void removeDeletedPhotos() {
        videoBeanList.removeAll(deletedVideos);
        resetItemPosition();
        refreshUi();
    }

    @Override
    public void onItemLongClick(View v, int i, boolean selectMode) {
        recorderAlbumActivity.select();
    }

    @Override
    public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
        // Only results with code 0 are handled.
        if (code != 0) {
            return;
        }

        //删除
        if (commandResponseInfo.msg_id == 11) {
            // Local copies and stored entries are cleared before startIndex moves on, because the
            // local delete uses the batch that just finished.
            FileUtils.deleteLocalFile(deletedPaths, startIndex, delete_num);
            removeVideoSpInfo();
            startIndex = startIndex + delete_num;
            if (startIndex < deletedPaths.size()) {
                deleteFileByCount(deletedPaths, startIndex);
            } else {
                // The dialog, toast and list are skipped once the fragment has lost its activity:
                // the list looks up its strings through the activity.
                if (getActivity() != null) {
                    progressDialog.dismiss();
                    Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                    removeDeletedPhotos();
                }
            }
        }
    }

    private void removeVideoSpInfo() {
        // Removes the stored entry keyed by each path in the whole selection, not only the current
        // batch.
        for (int i = 0; i < deletedPaths.size(); i++) {
            SpUtils.remove(deletedPaths.get(i));
        }
    }

    // 与下载逻辑相关监听
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Redraws each queued row so its final download state shows, then empties the queue for
        // the next download request.
        for (int i = 0; i < downloadVideoBeans.size(); i++) {
            videoAdapter.notifyItemChanged(downloadVideoBeans.get(i).getItemPosition());
        }
        downloadVideoBeans.clear();
    }
}
