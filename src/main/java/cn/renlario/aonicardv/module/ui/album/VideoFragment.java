/*
 * Shows locally stored videos in a three-column grid grouped by date, with one header decoration
 * per date group. A media scan hands a Cursor to scanComplete, which turns its rows into VideoBean
 * entries and posts them through the handler. updateUI then picks the loading, empty or data
 * layout and gives the list to the adapter, and setDecoration regroups the same list to rebuild
 * the span lookup and the headers. videoBeanList is the state shared by the adapter, the span
 * lookup, deletion, selection and playback. EventBus registration follows the user-visible hint,
 * so delete requests are received while the tab is shown.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.LocalDeleteEvent;
import cn.renlario.aonicardv.event.LongClickEditEvent;
import cn.renlario.aonicardv.event.PlayVideoDataEvent;
import cn.renlario.aonicardv.module.adpter.album.VideoAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.MediaScanner;
import cn.renlario.aonicardv.util.ViewUtil;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoFragment extends BaseFragment implements MediaScanner.ScanCompleteCallBack, MediaScannerConnection.OnScanCompletedListener, OnAlbumItemLongClickListener, OnAlbumItemClickListener {

    @BindView(R.id.rv_video)
    RecyclerView videoRv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;
    private VideoAdapter videoAdapter;
    /**
     * Holds entries whose files were deleted so they can be removed from videoBeanList in one
     * removeAll. The delete handler empties it after each run, and onScanCompleted also consumes
     * it as a queue from index 0.
     */
    private List<VideoBean> deleteBeans = new ArrayList<>();
    private DialogUtils dialogUtils;
    private ProgressDialog progressDialog;
    /**
     * Handler() binds to the looper of the thread that constructs the fragment; scan results are
     * posted through it before they touch the views.
     */
    private Handler handler = new Handler();
    GridLayoutManager gridLayoutManager;
    // 无数据布局
    private View mLayoutNoDataView;
    /**
     * Stays null until the first scan result arrives, and updateUI treats null as still loading,
     * which differs from an empty list.
     */
    public List<VideoBean> videoBeanList;
    private Handler mHandler = new Handler();
    private List<AlbumBean> result;
    /**
     * The span lookup reads this field each time layout runs, so setDecoration can reassign it
     * without creating a new lookup.
     */
    public List<AlbumDecoration.DecorationBean> decorationBeanList;
    private AlbumDecoration decoration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_video);
    }

    @Override
    public void initVariable() {
        videoAdapter = new VideoAdapter(this);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(getContext());
        // Reset so that setDecoration creates and attaches one layout manager for this view the
        // first time it runs.
        gridLayoutManager = null;
    }

    @Override
    public void findViewById(View view) {
        mLayoutNoDataView = view.findViewById(R.id.layout_no_data_view);
    }

    @Override
    public void setListener() {
        videoAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        videoAdapter.registerEventBusForAdapter();
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        updateUI();
    }

    // 跳转到其他页面后返回刷新
    @Override
    public void onResume() {
        super.onResume();
        // Re-chooses the empty or data layout on return from another screen, then rebuilds the
        // groups because the list may have changed meanwhile.
        if (videoBeanList != null && !videoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, videoRv);
        } else {
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, videoRv, R.mipmap.video_empty, getActivity().getResources().getString(R.string.video_empty_hint));
        }
        videoAdapter.notifyDataSetChanged();
        setDecoration();
    }

    private void updateUI() {
        // Three states: null leaves the loading image untouched, empty hides it and shows the
        // empty hint, and non-empty hides it and shows the grid.
        if (videoBeanList != null) {
            loadingIv.setVisibility(View.VISIBLE);
        }
        if (videoBeanList != null && videoBeanList.isEmpty()) {
            loadingIv.setVisibility(View.INVISIBLE);
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, videoRv, R.mipmap.video_empty,
                    getActivity().getResources().getString(R.string.video_empty_hint));
        } else if (videoBeanList != null && !videoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, videoRv);
            loadingIv.setVisibility(View.INVISIBLE);
        }
        // The adapter is handed the list and set again on each call, so the grid rebinds whatever
        // list is current.
        videoAdapter.setData(videoBeanList);
        videoRv.setAdapter(videoAdapter);

        setDecoration();
    }

    private void setDecoration() {
        // 按日期分组
        result = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeanList);
        // 转换成AlbumDecoration需要的数据
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        // 设置LayoutManager
        if(gridLayoutManager == null) {
            // Three columns; the width of each position comes from the current decorationBeanList
            // through the lookup below.
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
                }
            });
            videoRv.setLayoutManager(gridLayoutManager);
        }

        // 添加AlbumDecoration
        if(decoration != null){
            // The old decoration is removed first; otherwise every rebuild would add another one,
            // and the headers would be drawn once per call.
            videoRv.removeItemDecoration(decoration);
        }
        decoration = new AlbumDecoration(decorationBeanList);
        videoRv.addItemDecoration(decoration);
    }

    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> albumBeans) {
        List<AlbumDecoration.DecorationBean> decorationBeanList = new ArrayList<>();
        for (int i = 0; i < albumBeans.size(); i++) {
            // Each date group becomes one bean of its start position, its date and its item count;
            // groups of 4 and 2 videos yield beans with counts 4 and 2.
            decorationBeanList.add(new AlbumDecoration.DecorationBean(albumBeans.get(i).getPosition(), albumBeans.get(i).getDate(), albumBeans.get(i).getVideoBeanList().size()));
        }
        return decorationBeanList;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalDeleteEvent event) {
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // For each checked entry, deletes the video and the GPS file whose path is derived from
        // the video path. Only a successful video delete puts the entry into deleteBeans; the
        // result of the GPS delete is ignored.
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck()) {
                File file = new File(videoBeanList.get(i).getPath());
                boolean delete = file.delete();
                File gpsFile = new File(DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(i).getPath()));
                gpsFile.delete();
                if (delete) {
                    deleteBeans.add(videoBeanList.get(i));
                }
            }
        }
        // When no file was deleted, the list stays as it is and only the dialog is dismissed.
        if(deleteBeans.size() > 0){
            videoBeanList.removeAll(deleteBeans);
            deleteBeans.clear();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                    progressDialog.dismiss();
                    Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void scanComplete(Cursor cursor) {
        // The list and the UI update are posted together. The null check skips the update if the
        // views were unbound in the meantime.
        final List<VideoBean> scannedList = getVideoBeanList(cursor);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The list is assigned inside the posted runnable, so it changes on the handler's
                // thread together with the UI refresh.
                videoBeanList = scannedList;
                if (videoRv != null) {
                    updateUI();
                }
            }
        });
    }

    public int getVideoNum() {
        // Returns 0 before the first scan has delivered a list.
        return videoBeanList == null ? 0 : videoBeanList.size();
    }

    public VideoBean getSelectedPhotoBean() {
        // Returns the first checked entry in list order, or null when none is checked;
        // videoBeanList must already be loaded.
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck()) {
                return videoBeanList.get(i);
            }
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Registration is toggled with visibility, so LocalDeleteEvent is handled by the fragment
        // whose tab is shown.
        if (!isVisibleToUser) {
            // 当前Fragment与用户不可见
            EventBus.getDefault().unregister(this);
        } else {
            // 当前Fragment与用户可见
            EventBus.getDefault().register(this);
        }
    }

    // 返回后重新扫描视频并刷新
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        // Only result code 200 triggers a rescan, whatever the request code was; this fragment is
        // the callback, so the rescan reloads the list through scanComplete.
        if (getUserVisibleHint() && resultCode == 200) {
            MediaScanner.scanVideos(DownLoadManager.NORMAL_VIDEO_PATH, this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters both this fragment and the adapter from EventBus.
        EventBus.getDefault().unregister(this);
        videoAdapter.unregisterEventBusForAdapter();
    }

    public List<VideoBean> getVideoBeanList(Cursor cursor) {
        // Each row becomes one VideoBean, and rows whose file no longer exists are skipped. When
        // the tags column yields cached device info, its file_time supplies both the date and the
        // group key, which is the text before the first space. A file_time that is empty or has no
        // space drops the row. The cursor is closed at the end, so the caller cannot reuse it.
        List<VideoBean> mPhotoBeans = new ArrayList<>();
        while (cursor.moveToNext()) {
            // 路径
            String path = cursor.getString(cursor.getColumnIndex("_data"));
            LogUtil.e("llcTest", "-----------path-:" + path);

            // 如果文件不存在，继续下一个
            File file = new File(path);
            if (!file.exists()) {
                continue;
            }

            // 录像的时间
            long time = cursor.getLong(cursor.getColumnIndex("date_added"));
            LogUtil.e("llcTest", "-----------time-:" + time);

            // 录像的持续时间
            long duration = cursor.getLong(cursor.getColumnIndex("duration"));
            LogUtil.e("llcTest", "-----------duration-:" + duration);

            // 录像ID
            cursor.getLong(cursor.getColumnIndex("_id"));

            // 视频的分辨率
            String resolution = cursor.getString(cursor.getColumnIndex("resolution"));
            LogUtil.e("llcTest", "-----------resolution-:" + resolution);

            // 获取缓存中的数据
            String tags = cursor.getString(cursor.getColumnIndex("tags"));

            String name = cursor.getString(cursor.getColumnIndex("_display_name"));
            LogUtil.e("llcTest", "-----------name-:" + name);

            CarControl.CarDvThumbnailMediaInfo carDvThumbnailMediaInfo = CacheManager.getCarDvThumbnailMediaInfo(tags);
            if (carDvThumbnailMediaInfo != null) {
                String rS = carDvThumbnailMediaInfo.resolution;
                String date = carDvThumbnailMediaInfo.file_time;
                if (!TextUtils.isEmpty(carDvThumbnailMediaInfo.file_time) && carDvThumbnailMediaInfo.file_time.contains(" ")) {
                    mPhotoBeans.add(new VideoBean(carDvThumbnailMediaInfo.file_time.split(" ")[0], path, name, rS, date, duration));
                }
            } else {
                // date_added is in seconds and is scaled to milliseconds, so 5 becomes 5000; the
                // text before the first space becomes the group key.
                String date = DateUtils.getDate(time * 1000L, true, true, true, true, 0);
                mPhotoBeans.add(new VideoBean(date.split(" ")[0], path, name, resolution, date, duration));
            }
        }
        cursor.close();
        return mPhotoBeans;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Works deleteBeans as a queue: it removes the head from both lists, scans the next path
        // with this as the listener, and refreshes the UI once the queue is empty. Each call needs
        // deleteBeans to be non-empty.
        videoBeanList.remove(deleteBeans.get(0));
        deleteBeans.remove(0);
        if (deleteBeans.size() > 0) {
            MediaScannerConnection.scanFile(getContext(), new String[]{deleteBeans.get(0).getPath()}, null, this);
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUI();
                    progressDialog.dismiss();
                    Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onItemLongClick(View v, int position, boolean isEditMode) {
        // A long press only broadcasts the request to enter edit mode; the subscribers decide what
        // changes.
        EventBus.getDefault().post(new LongClickEditEvent());
    }

    @Override
    public void onItemClick(CheckBox ckb, int position, boolean showCheckBox) {
        if (!showCheckBox) {
            // Outside edit mode, opens the player at the tapped position with request code 10001.
            // The list is posted as a sticky event, so a subscriber that registers after the
            // activity starts still receives it.
            ActivityUtils.jumpActivityForResult(getActivity(), PlayVideoActivity.class, "position", position, 10001);
            EventBus.getDefault().postSticky(new PlayVideoDataEvent(videoBeanList));
        } else {
            // In edit mode a tap toggles the checkbox, and the pressed state is set around the
            // toggle to show touch feedback.
            ckb.setPressed(true);
            if (ckb.isChecked()) {
                ckb.setChecked(false);
            } else {
                ckb.setChecked(true);
            }
            ckb.setPressed(false);
        }

    }
}
