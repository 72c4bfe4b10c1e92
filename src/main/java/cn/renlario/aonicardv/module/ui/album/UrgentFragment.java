/*
 * Shows locally stored videos as a three-column grid grouped under date headers, with an
 * empty-state layout when there are none. Data arrives through scanComplete, where
 * getVideoBeanList turns a media-store cursor into VideoBeans and the result is handed to the main
 * thread. updateUI pushes that list into the adapter, and setDecoration rebuilds the date groups,
 * span sizes and header decoration from the same list. Checked videos are deleted when a
 * LocalDeleteEvent arrives over EventBus; the fragment is subscribed only while the visibility
 * hint is true. A normal tap opens PlayVideoActivity, and a long press broadcasts an edit-mode
 * event.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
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
import cn.renlario.aonicardv.module.adpter.album.UrgentVideoAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.aonicardv.util.DialogUtils;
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

public class UrgentFragment extends BaseFragment
        implements MediaScanner.ScanCompleteCallBack, MediaScannerConnection.OnScanCompletedListener, OnAlbumItemLongClickListener, OnAlbumItemClickListener {

    @BindView(R.id.rv_urgent)
    RecyclerView urgentRv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;

    /**
     * Created lazily in setDecoration and reset to null in initVariable, so each setup builds a
     * fresh manager and later refreshes reuse it.
     */
    private GridLayoutManager gridLayoutManager;
    private UrgentVideoAdapter videoAdapter;
    /**
     * Replaced on every setDecoration call; the span lookup reads this field at layout time, so
     * the existing manager picks up the new groups.
     */
    public List<AlbumDecoration.DecorationBean> decorationBeanList;
    private AlbumDecoration decoration;
    private View mLayoutNoDataView;
    private Handler handler = new Handler();
    private List<AlbumBean> result;
    private DialogUtils dialogUtils;
    private ProgressDialog progressDialog;
    /**
     * Stays null until the first scan result arrives; updateUI treats null as still loading and an
     * empty list as no videos.
     */
    public List<VideoBean> videoBeanList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_urgent);
    }

    @Override
    public void initVariable() {
        videoAdapter = new UrgentVideoAdapter(this);
        dialogUtils = new DialogUtils();
        // One progress dialog is reused for every delete operation.
        progressDialog = dialogUtils.getProgressDialog(getContext());
        gridLayoutManager = null;
    }

    @Override
    public void findViewById(View view) {
        mLayoutNoDataView = (View) view.findViewById(R.id.layout_no_data_view);

    }

    @Override
    public void setListener() {
        videoAdapter.setOnItemClickListener(this);
        videoAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        // The adapter keeps its own EventBus subscription, which is released in onDestroy.
        videoAdapter.registerEventBusForAdapter();
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike updateUI, a null list here counts as empty, so the empty layout shows before the
        // first scan finishes.
        if (videoBeanList == null || videoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, urgentRv, R.mipmap.urgent_video_empty,
                    getActivity().getResources().getString(R.string.urgent_video_empty_hint));
        } else {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, urgentRv);
        }
        videoAdapter.notifyDataSetChanged();
        setDecoration();
    }

    private void updateUI() {
        // The spinner is hidden only in the two branches below, so it stays visible while
        // videoBeanList is still null.
        loadingIv.setVisibility(View.VISIBLE);
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        if (videoBeanList != null && videoBeanList.isEmpty()) {
            loadingIv.setVisibility(View.INVISIBLE);
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, urgentRv, R.mipmap.urgent_video_empty,
                    getActivity().getResources().getString(R.string.urgent_video_empty_hint));
        } else if (videoBeanList != null && !videoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, urgentRv);
            loadingIv.setVisibility(View.INVISIBLE);
        }
        videoAdapter.setData(videoBeanList);
        // The adapter is set again on every refresh, not only the first time.
        urgentRv.setAdapter(videoAdapter);
        setDecoration();
    }

    private void setDecoration() {
        result = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeanList); //按日期将视频进行分类
        decorationBeanList = getDecorationBeanByAlbumBean(result); //获取每组Item的信息
        // The manager and its span lookup are installed once; later calls only swap the
        // decoration.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The span for each position is delegated to AoniBeanDecorationUtils using the
                    // current group list.
                    return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
                }
            });
            urgentRv.setLayoutManager(gridLayoutManager);
        }
        // The old decoration is removed first so headers from a previous list are not drawn on top
        // of the new ones.
        if (decoration != null) {
            urgentRv.removeItemDecoration(decoration);
        }
        decoration = new AlbumDecoration(decorationBeanList);
        urgentRv.addItemDecoration(decoration); //添加装饰类
    }

    /**
     * Builds one DecorationBean per date group from the group's position, date and video count;
     * for example, groups of 4 and 2 videos give two beans with counts 4 and 2.
     */
    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> albumBeanList) {
        List<AlbumDecoration.DecorationBean> decorationBeanList = new ArrayList<AlbumDecoration.DecorationBean>();
        for (int i = 0; i < albumBeanList.size(); i++) {
            AlbumDecoration.DecorationBean decorationBean = new AlbumDecoration.DecorationBean(
                    albumBeanList.get(i).getPosition(), albumBeanList.get(i).getDate(), albumBeanList.get(i).getVideoBeanList().size());
            decorationBeanList.add(decorationBean);
        }
        return decorationBeanList;
    }

    /**
     * 删除紧急录像
     *
     * @param urgentDeleteLongPressEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalDeleteEvent urgentDeleteLongPressEvent) {
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        // The dialog cannot be cancelled, so it stays up until one of the dismiss calls below.
        progressDialog.setCancelable(false);
        progressDialog.show();
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck()) {
                // Only a successful delete of the video file adds its bean to deleteBeans; the
                // companion GPS file is deleted without checking the result.
                boolean result = new File(videoBeanList.get(i).getPath()).delete();
                // DownLoadManager derives the GPS file path from the video's download path.
                String gpsPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(videoBeanList.get(i).getPath());
                File gpsFile = new File(gpsPath);
                gpsFile.delete();
                if (result == true) {
                    deleteBeans.add(videoBeanList.get(i));
                }
            }
        }
        // If nothing was deleted, the dialog is dismissed with no refresh and no toast.
        if (deleteBeans.size() > 0) {
            videoBeanList.removeAll(deleteBeans);
            deleteBeans.clear();
            // The subscriber already runs on the main thread (ThreadMode.MAIN), so runOnUiThread
            // runs this block immediately.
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

    /**
     * 刷新相册，显示最新的已分类的视频文件
     */
    @Override
    public void scanComplete(final Cursor cursor) {
        // The list is built on the scanner's callback thread; assigning it and the view update
        // are posted to the main-thread handler.
        final List<VideoBean> scannedList = getVideoBeanList(cursor);
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoBeanList = scannedList;
                // The view binding may already have cleared urgentRv; the list is still stored so
                // a later onResume can use it.
                if (urgentRv != null) {
                    updateUI();
                }

            }
        });
    }

    /**
     * 获取相册视频的数量
     *
     * @return
     */
    public int getVideoNum() {
        if (videoBeanList == null) {
            return 0;
        } else {
            return videoBeanList.size();
        }
    }

    /**
     * Returns the first checked video in list order, or null when nothing is checked.
     */
    public VideoBean getSelectedPhotoBean() {
        for (int i = 0; i < videoBeanList.size(); i++) {
            if (videoBeanList.get(i).isCheck()) {
                return videoBeanList.get(i);
            }
        }
        return null;
    }


    /**
     * 重写此方法，监听是哪个Fragment可见，通过if进行判断
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // EventBus registration follows the visibility hint, so only the fragment that is shown
        // receives delete events.
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().register(this);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the visible fragment rescans, and only for result code 200; the scan result comes
        // back through scanComplete.
        if (getUserVisibleHint() && resultCode == 200) {
            MediaScanner.scanVideos(DownLoadManager.URGENT_VIDEO_PATH, this);
        }
    }

    /**
     * 1.获取数据库相册文件的集合
     * 2.判断文件是否还存在
     * 3.根据缓存的缩略图信息生成视频集合
     *
     * @param cursor 数据库视频文件的信息
     * @return
     */
    public List<VideoBean> getVideoBeanList(Cursor cursor) {
        List<VideoBean> videoBeanList = new ArrayList<VideoBean>();
        VideoBean videoBean = null;
        String date;
        String path;
        String videoName;
        String resolution;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        // Reads the cursor from its current position to the end; rows that fail a check are
        // skipped, not ended on.
        while (cursor.moveToNext()) {
            //(1)判断文件是否存在
            path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATA));
            File file = new File(path);
            // Media-store rows can outlive their files, so missing files are dropped.
            if (!file.exists()) {
                continue;
            }
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DATE_ADDED));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
            long thumId = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns._ID));
            String tag = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TAGS));
            videoName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DISPLAY_NAME));
            // The TAGS column is the key into the thumbnail cache, and rows with no cached info
            // are skipped.
            CarControl.CarDvThumbnailMediaInfo carDvThumbnailMediaInfo = CacheManager.getCarDvThumbnailMediaInfo(tag);
            if (carDvThumbnailMediaInfo == null) {
                continue;
            }
            resolution = carDvThumbnailMediaInfo.resolution;
            date = carDvThumbnailMediaInfo.file_time;
            // Only file_time values containing a space are kept; the text before the first space
            // becomes the group date, so "X Y" gives date "X" while "X Y" is kept whole on the
            // bean. Empty or space-free values drop the row.
            if (!TextUtils.isEmpty(carDvThumbnailMediaInfo.file_time) && carDvThumbnailMediaInfo.file_time.contains(" ")) {
                date = carDvThumbnailMediaInfo.file_time.split(" ")[0];
                videoBean = new VideoBean(date, path, videoName, resolution, carDvThumbnailMediaInfo.file_time, duration);
                videoBeanList.add(videoBean);
            }
        }


        // The cursor is closed here, so the caller must not read from it afterwards.
        cursor.close();
        return videoBeanList;
    }


    /**
     * A queue shared by onMessageEvent and onScanCompleted: beans waiting to be taken out of
     * videoBeanList.
     */
    private List<VideoBean> deleteBeans = new ArrayList<VideoBean>();//删除的文件的集合
    private Handler mHandler = new Handler();

    @Override
    public void onScanCompleted(String path, Uri uri) {
        // Handles the head of the queue, then scans the next path with this same listener,
        // chaining one scan per bean until the queue is empty and the UI refresh runs.
        videoBeanList.remove(deleteBeans.get(0));
        deleteBeans.remove(0);
        if (deleteBeans.size() > 0) {
            String vUrl = deleteBeans.get(0).getPath();
            MediaScannerConnection.scanFile(getContext(), new String[]{vUrl}, null, this);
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

    /**
     * 点击对应的条目对Item进行长按的操作
     */
    @Override
    public void onItemLongClick(View view, int position, boolean isEditMode) {
        // The long press is not handled here; it is posted as a LongClickEditEvent for other
        // subscribers.
        EventBus.getDefault().post(new LongClickEditEvent());
    }

    @Override
    public void onItemClick(CheckBox checkBox, int position, boolean isEdit) {
        if (!isEdit) {
            // The result for request 10001 returns through onActivityResult, which rescans on code
            // 200.
            ActivityUtils.jumpActivityForResult(getActivity(), PlayVideoActivity.class, "position", position, 10001);
            // Posted as sticky so the list is still available to the player screen when it
            // subscribes after starting.
            EventBus.getDefault().postSticky(new PlayVideoDataEvent(videoBeanList));
        } else {
            // In edit mode a tap flips the checkbox, with the pressed state set around the toggle
            // for visual feedback.
            checkBox.setPressed(true);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            checkBox.setPressed(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the fragment, then the adapter's own subscription, which initData
        // registered.
        EventBus.getDefault().unregister(this);
        videoAdapter.unregisterEventBusForAdapter();
    }
}
