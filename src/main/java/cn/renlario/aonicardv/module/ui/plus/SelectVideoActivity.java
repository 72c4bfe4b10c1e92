/*
 * Shows downloaded videos in a three-column grid grouped by a date key and opens the tapped one in
 * the video editor. Each onResume starts a background scan of the download directory. scanComplete
 * builds VideoBean objects from the cursor and posts them to the main thread, where updateUi swaps
 * in the list, refreshes the adapter and rebuilds the grid's span lookup and group decorations.
 * onScanCompleted works through deleteBeans one path at a time: it removes each bean from
 * videoBeanList and rescans the next path before refreshing the UI.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.plus.SelectVideoAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.MediaScanner;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectVideoActivity extends BaseActivity implements MediaScanner.ScanCompleteCallBack, MediaScannerConnection.OnScanCompletedListener, OnAlbumItemClickListener {
    @BindView(R.id.rv_video)
    RecyclerView videoRv;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLL;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;

    /**
     * Replaced as a whole on the main thread by the runnable posted from scanComplete; null until
     * the first scan returns.
     */
    public List<VideoBean> videoBeanList;
    /**
     * The span-size lookup reads this field at layout time, so each replacement in setDecoration
     * changes the spans for the next layout.
     */
    public List<AlbumDecoration.DecorationBean> decorationBeanList;

    private DialogUtils dialogUtils;
    private SelectVideoAdapter videoAdapter;
    private AlbumDecoration decoration;
    private List<AlbumBean> result;
    private Handler handler = new Handler();
    private ProgressDialog progressDialog;
    /**
     * Queue read by onScanCompleted; its head is the video whose scan just finished, so the queue
     * must not be empty when that callback runs.
     */
    private List<VideoBean> deleteBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_video);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        videoAdapter = new SelectVideoAdapter(this);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(this);
    }

    @Override
    public void setListener() {
        videoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        videoRv.setAdapter(videoAdapter);
        titleTv.setText(getString(R.string.plus_select_video_title));
    }

    private void updateUi() {
        // The binding's unbind sets videoRv to null, so a scan result posted after that returns
        // here without touching views.
        if (videoRv == null) return;
        if (videoBeanList != null && !videoBeanList.isEmpty()) {
            emptyLL.setVisibility(View.GONE);
        } else {
            emptyLL.setVisibility(View.VISIBLE);
        }
        videoAdapter.setData(videoBeanList);
        loadingIv.setVisibility(View.GONE);

        // Runs after setData, so the groups and decorations are built from the same list the
        // adapter now shows.
        setDecoration();
    }

    private void setDecoration() {
        // Groups the videos into AlbumBean sections; each section's position, date and video count
        // become one decoration bean.
        result = AlbumBean.getClassifyAlbumBeanByVideoBean(videoBeanList);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        // The previous decoration is removed first because updateUi runs after every scan, and
        // each run would otherwise stack another decoration layer.
        if (decoration != null) videoRv.removeItemDecoration(decoration);
        decoration = new AlbumDecoration(decorationBeanList);
        // The lookup reads the decorationBeanList field each time it is called, so it always
        // follows the newest list.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, i);
            }
        });
        // A new three-span layout manager replaces the old one on every refresh.
        videoRv.setLayoutManager(gridLayoutManager);
        videoRv.addItemDecoration(decoration);
    }

    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> albumBeanList) {
        List<AlbumDecoration.DecorationBean> decorationBeans = new ArrayList<>();
        for (int i = 0; i < albumBeanList.size(); i++) {
            decorationBeans.add(new AlbumDecoration.DecorationBean(albumBeanList.get(i).getPosition(), albumBeanList.get(i).getDate(), albumBeanList.get(i).getVideoBeanList().size()));
        }
        return decorationBeans;
    }

    @OnClick({R.id.tv_back})
    public void back() {
        finish();
    }

    @Override
    public void scanComplete(Cursor cursor) {
        // The cursor is read on the scanning thread; only the field assignment and the view work
        // move to the main thread.
        final List<VideoBean> beans = getVideoBeanList(cursor);
        handler.post(new Runnable() {
            @Override
            public void run() {
                videoBeanList = beans;
                updateUi();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dismisses any progress dialog still showing, then rescans, so returning to this screen
        // reloads the list.
        progressDialog.dismiss();
        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaScanner.scanVideos(DownLoadManager.DOWNLOAD_PATH_ROOT, SelectVideoActivity.this);
            }
        }).start();
    }

    public List<VideoBean> getVideoBeanList(Cursor cursor) {
        List<VideoBean> beanList = new ArrayList<>();
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            // Rows whose file is gone from disk are skipped, even when the media store still lists
            // them.
            if (!(new File(path)).exists()) continue;
            long date = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION));
            String baseDate;
            String carDvTag = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TAGS));
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME));
            // The TAGS column is the lookup key for cached thumbnail info; when an entry exists,
            // its resolution and file_time replace the media store values.
            CarControl.CarDvThumbnailMediaInfo info = CacheManager.getCarDvThumbnailMediaInfo(carDvTag);
            if (info != null) {
                resolution = info.resolution;
                baseDate = info.file_time;
                // A cached video is added only when file_time contains a space: the text before
                // the first space becomes the group key and the full file_time the base date.
                // Otherwise the row is dropped.
                if (!TextUtils.isEmpty(info.file_time) && info.file_time.contains(" "))
                    beanList.add(new VideoBean(info.file_time.split(" ")[0], path, displayName, resolution, baseDate, duration));
            } else {
                // DATE_ADDED is in seconds, so it is multiplied by 1000 before formatting; for
                // example, 60 becomes 60,000 ms. The text before the first space of the formatted
                // result is the group key.
                baseDate = DateUtils.getDate(date * 1000L, true, true, true, true, 0);
                String yearDate = baseDate.split(" ")[0];
                beanList.add(new VideoBean(yearDate, path, displayName, resolution, baseDate, duration));
            }
        }
        cursor.close();
        return beanList;
    }


    @Override
    public void onScanCompleted(String s, Uri uri) {
        // Each callback retires the head of deleteBeans by removing that bean from videoBeanList
        // by equality. The next path is then scanned, so scans run one at a time. The UI is
        // refreshed and the progress dialog dismissed on the main thread only after the last scan.
        // If the queue is empty here, get(0) throws IndexOutOfBoundsException.
        videoBeanList.remove(deleteBeans.get(0));
        deleteBeans.remove(0);
        if (deleteBeans.size() > 0) {
            MediaScannerConnection.scanFile(this, new String[]{deleteBeans.get(0).getPath()}, null, this);//再次执行媒体扫描
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateUi();
                    progressDialog.dismiss();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(CheckBox checkBox, int position, boolean isEditMode) {
        // position indexes videoBeanList directly, so it must match the adapter's rows; the path
        // is passed as the "video_url" extra.
        String path = videoBeanList.get(position).getPath();
        if (path != null) {
            ActivityUtils.jumpActivity(SelectVideoActivity.this, VideoEditActivity.class,"video_url",videoBeanList.get(position).getPath());
        }
    }
}
