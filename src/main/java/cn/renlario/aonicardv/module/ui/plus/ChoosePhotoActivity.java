/*
 * Lists local photos from the download photo folder in a three-column grid grouped by date, and
 * opens a preview screen for a tapped photo. initData starts a background thread that asks
 * MediaScanner to scan the folder. scanComplete turns the returned cursor into PhotoBean objects
 * and posts updateUi through a main-thread handler. updateUi toggles the empty view, gives the
 * list to the adapter and rebuilds the date grouping, whose entries drive both the item decoration
 * and the span sizes. A tap sends the whole list to the preview screen as a sticky event, together
 * with the tapped position.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.app.Dialog;
import android.database.Cursor;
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

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.PreviewSharePhotoEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.plus.ChoosePhotoAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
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

public class ChoosePhotoActivity extends BaseActivity implements MediaScanner.ScanCompleteCallBack, MediaScannerConnection.OnScanCompletedListener, OnAlbumItemClickListener {
    @BindView(R.id.rv_photo)
    RecyclerView photoRv;//显示照片的RecyclerView
    private ChoosePhotoAdapter photoAdapter;//显示照片的adapter
    @BindView(R.id.ll_empty)
    LinearLayout emptyLL;//显示"没有文件"内容的控件
    @BindView(R.id.tv_title)
    TextView titleTv;//显示标题
    @BindView(R.id.iv_loading)
    ImageView loadingIv;//显示加载中的控件

    private AlbumDecoration decoration;
    private List<AlbumBean> result;
    private List<PhotoBean> photoBeanList;
    /**
     * Created while the activity is being constructed, so it is bound to the main looper and lets
     * scanComplete hand UI work back to the main thread.
     */
    private Handler handler = new Handler();
    private DialogUtils dialogUtils;
    private Dialog progressDialog;
    /**
     * Rebuilt by setDecoration; the span-size lookup reads this field each time it lays out, so it
     * sees the latest grouping.
     */
    public List<AlbumDecoration.DecorationBean> decorationBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_photo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        photoAdapter = new ChoosePhotoAdapter(this);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getCustomProgressDialog(this);
    }

    @Override
    public void setListener() {
        photoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        // Stays visible until updateUi hides it after the scan finishes.
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        photoRv.setAdapter(photoAdapter);
        titleTv.setText(getString(R.string.plus_select_photo_title));

        //开启线程，去扫描照片

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The folder scan starts on a new thread, keeping it off the main thread; results
                // come back through scanComplete.
                String imageExternalStorageDirectory = DownLoadManager.PHOTO_PATH;
                MediaScanner.scanImages(imageExternalStorageDirectory, ChoosePhotoActivity.this);
            }
        }).start();
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Override
    public void scanComplete(Cursor cursor) {
        // The list is fully built before updateUi is posted, so the UI never reads a half-filled
        // list.
        photoBeanList = getPhotoBeanList(cursor);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    private void updateUi() {
        // photoRv is null once the view binding has been cleared, so a scan that finishes after
        // that changes nothing.
        if (photoRv == null) {
            return;
        }
        if (photoBeanList == null || photoBeanList.isEmpty()) {
            emptyLL.setVisibility(View.VISIBLE);
        } else {
            emptyLL.setVisibility(View.GONE);
        }
        photoAdapter.setData(photoBeanList);
        loadingIv.setVisibility(View.GONE);
        // Grouping is rebuilt on every update, because onScanCompleted also calls updateUi after
        // removing photos.
        setDecoration();
    }

    private void setDecoration() {
        // Groups photos by date into AlbumBean entries; each entry later gives its position, date
        // and photo count to the decoration list.
        result = AlbumBean.getClassifyAlbumBeanByPhotoBean(photoBeanList);
        // Three columns per row; AoniBeanDecorationUtils.getSpanSize decides from the decoration
        // list how many columns each position takes.
        final GridLayoutManager manager = new GridLayoutManager(this, 3);
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        // The previous decoration is removed first, otherwise each update would stack another
        // decoration on the grid.
        if (decoration != null) {
            photoRv.removeItemDecoration(decoration);
        }
        decoration = new AlbumDecoration(decorationBeanList);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
            }
        });
        photoRv.setLayoutManager(manager);
        photoRv.addItemDecoration(decoration);
    }

    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> list) {
        List<AlbumDecoration.DecorationBean> result = new ArrayList<>();
        // One DecorationBean per date group; for example, groups of 4 and 2 photos give two beans
        // with counts 4 and 2.
        for (int i = 0; i < list.size(); i++) {
            result.add(new AlbumDecoration.DecorationBean(list.get(i).getPosition(), list.get(i).getDate(), list.get(i).getPhotoBeanList().size()));
        }
        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 把得到的cursor对象中的照片, 封装到List<PhotoBean>集合中.
    public List<PhotoBean> getPhotoBeanList(Cursor cursor) {
        // Only files that still exist, have EXIF info and have a file_time containing a space make
        // it into the list; every other row is skipped.
        List<PhotoBean> photoBeans = new ArrayList<>();

        //while循环遍历cursor，获取出图片的路径、名字和创建时间
        while (cursor.moveToNext()) {
            //文件路径
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            // Media store rows can outlive their files, so rows whose path no longer exists are
            // skipped.
            if (!new File(path).exists()) {
                continue;
            }
            //文件存在
            //文件id
            cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            //文件名
            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            // Resolution and time come from the file's own EXIF data rather than the media store;
            // a null result drops the photo.
            CarControl.CarDvThumbnailMediaInfo mediaInfo = CacheManager.getMediaInfoFromExif(path);
            if (mediaInfo != null) {
                //获取分辨率
                String resolution = mediaInfo.resolution;
                //获取创建时间
                String fileCreateTime = mediaInfo.file_time;
                // The text before the first space becomes the grouping key; for example, a
                // file_time of "A B" gives "A". A time with no space is dropped.
                if (!TextUtils.isEmpty(mediaInfo.file_time) && mediaInfo.file_time.contains(" ")) {
                    PhotoBean photoBean = new PhotoBean(mediaInfo.file_time.split(" ")[0], path, displayName, resolution, fileCreateTime);
                    // Marked as fully downloaded because the file is already on local storage.
                    photoBean.setDownloadStatus(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED);
                    photoBeans.add(photoBean);
                }
            }
        }
        // The cursor is closed here, so the caller must not read from it afterwards.
        cursor.close();
        return photoBeans;
    }

    /**
     * Queue of photos awaiting a media rescan; onScanCompleted takes the head off and scans the
     * next one.
     */
    private List<PhotoBean> deleteBeans = new ArrayList<>();

    @Override
    public void onScanCompleted(String s, Uri uri) {
        // Each completed scan removes the head photo from both the displayed list and the queue.
        photoBeanList.remove(deleteBeans.get(0));
        deleteBeans.remove(0);
        if (deleteBeans.size() > 0) {
            // Scans one path at a time, chaining through this same callback until the queue is
            // empty.
            MediaScannerConnection.scanFile(this, new String[]{deleteBeans.get(0).getPath()}, null, this);
        } else {
            // The UI refresh and dialog dismissal are moved onto the main thread.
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
    public void onItemClick(CheckBox checkBox, int position, boolean isEditMode) {
        // Request code 10000. The position is passed as a string and parsed back with
        // Integer.valueOf in the preview. The type "local" keeps the preview from opening the main
        // screen when sharing.
        ActivityUtils.jumpActivityForResult(this, PreviewSharePhotoActivity.class,
                new String[]{"position", position + "", "type", "local"}, 10000);
        // Posted as sticky so the preview, which registers only in its initData, still receives
        // the list.
        EventBus.getDefault().postSticky(new PreviewSharePhotoEvent(photoBeanList));
    }
}
