/*
 * Lists local photos in a three-column grid grouped under date headers, and handles deleting
 * checked photos and opening one full-screen. A media-store cursor reaches scanComplete, which
 * builds PhotoBean entries off the UI path and posts the swap of photoBeanList to the main thread.
 * updateUI then picks the empty or data layout, feeds the adapter and calls setDecoration, which
 * regroups the list and rebuilds the span sizes and headers. photoBeanList is the shared state:
 * while it is null neither layout is chosen, and when it is empty the empty hint is shown.
 * EventBus registration follows setUserVisibleHint, so LocalDeleteEvent reaches this page only
 * while it is visible.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore.MediaColumns;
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
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.BigImageDataEvent;
import cn.renlario.aonicardv.event.LocalDeleteEvent;
import cn.renlario.aonicardv.event.LongClickEditEvent;
import cn.renlario.aonicardv.module.adpter.album.PhotoAdapter;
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

public class PhotoFragment extends BaseFragment implements MediaScanner.ScanCompleteCallBack, MediaScannerConnection.OnScanCompletedListener,
        OnAlbumItemLongClickListener, OnAlbumItemClickListener {

    @BindView(R.id.iv_loading)
    ImageView loadingIv;
    @BindView(R.id.rv_photo)
    RecyclerView photoRv;
    private PhotoAdapter photoAdapter;
    private List<PhotoBean> photoBeanList;
    /**
     * Files whose delete succeeded in the current pass. onScanCompleted also reads it as a queue,
     * taking entries one at a time from the head.
     */
    private List<PhotoBean> deleteBeans = new ArrayList<>();
    /**
     * Handler() binds to the looper of the thread that builds the fragment, and scanComplete uses
     * it to hand results back to that thread.
     */
    private Handler handler = new Handler();
    /**
     * Date groups from the last setDecoration. onItemClick will not open the viewer while this is
     * still null.
     */
    private List<AlbumBean> result;
    private AlbumDecoration decoration;
    /**
     * Read by the span-size lookup on every layout pass, so reassigning it in setDecoration
     * changes spans without installing a new lookup.
     */
    public List<AlbumDecoration.DecorationBean> decorationBeanList;
    /**
     * Reset in initVariable so that a recreated view gets a fresh manager, which setDecoration
     * then creates lazily.
     */
    GridLayoutManager gridLayoutManager;
    private View mLayoutNoDataView;
    private Handler mHandler = new Handler();
    private ProgressDialog progressDialog;
    private DialogUtils dialogUtils;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_photo);
    }

    @Override
    public void initVariable() {
        photoAdapter = new PhotoAdapter(this);
        dialogUtils = new DialogUtils();
        progressDialog = dialogUtils.getProgressDialog(getContext());
        gridLayoutManager = null;
    }

    @Override
    public void findViewById(View view) {
        mLayoutNoDataView = view.findViewById(R.id.layout_no_data_view);
    }

    @Override
    public void setListener() {
        photoAdapter.setOnItemClickListener(this);
        photoAdapter.setOnItemLongClickListener(this);
    }

    @Override
    public void initData() {
        photoAdapter.registerEventBusForAdapter();
        Glide.with(this)
                .load(R.mipmap.loading)
                .into(loadingIv);
        // photoBeanList may still be null here, so the adapter gets null and the layout is left
        // unchosen until a scan arrives.
        updateUI();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list may have changed while paused, so the layout is chosen again here; a null list
        // and an empty list both show the empty hint.
        if (null != photoBeanList && !photoBeanList.isEmpty()) ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, photoRv);
        else ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, photoRv, R.mipmap.photo_empty,
                getActivity().getResources().getString(R.string.photo_empty_hint));
        photoAdapter.notifyDataSetChanged();
        setDecoration();

    }

    /**
     * Runs on the main thread. It deletes each checked file from disk and keeps only the entries
     * whose File.delete returned true; files that fail to delete stay in the list, still checked.
     * When nothing was deleted, the dialog is just dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LocalDeleteEvent event) {
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(false);
        progressDialog.show();
        for (int i = 0; i < photoBeanList.size(); i++) {
            if (photoBeanList.get(i).isCheck()) {
                if (new File(photoBeanList.get(i).getPath()).delete()) {
                    deleteBeans.add(photoBeanList.get(i));
                }
            }
        }
        if (deleteBeans.size() > 0) {
            photoBeanList.removeAll(deleteBeans);
            // Cleared so that the next delete pass or onScanCompleted does not see entries from
            // this one.
            deleteBeans.clear();
            // The subscriber already runs on the main thread, so runOnUiThread executes this right
            // away rather than queueing it.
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
        // Reading the cursor, checking files and parsing EXIF all happen on the calling thread.
        // Only the assignment and the UI refresh are posted.
        final List<PhotoBean> scannedList = getPhotoBeanList(cursor);
        handler.post(new Runnable() {
            @Override
            public void run() {
                photoBeanList = scannedList;
                // Skips the refresh when the views are unbound, but the new list is still kept for
                // the next onResume or updateUI.
                if (photoRv != null) {
                    updateUI();
                }
            }
        });
    }


    /**
     * Three cases: null leaves the layout untouched, empty hides the loading image and shows the
     * empty hint, and non-empty shows the grid. In every case the adapter is re-attached with the
     * current list and the decoration is rebuilt.
     */
    private void updateUI() {
        if (photoBeanList != null) {
            loadingIv.setVisibility(View.VISIBLE);
        }
        if (null != photoBeanList && photoBeanList.isEmpty()) {
            loadingIv.setVisibility(View.INVISIBLE);
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, photoRv, R.mipmap.photo_empty,
                    getActivity().getResources().getString(R.string.photo_empty_hint));
        } else if (null != photoBeanList && !photoBeanList.isEmpty()) {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, photoRv);
            loadingIv.setVisibility(View.INVISIBLE);
        }
        photoAdapter.setData(photoBeanList);
        // Re-attaching the adapter makes the RecyclerView rebind every item from the list just
        // set.
        photoRv.setAdapter(photoAdapter);
        setDecoration();
    }

    /**
     * 设置分割线
     */
    private void setDecoration() {
        // Regroups the current list by date; the header positions and counts are derived from
        // these groups.
        result = AlbumBean.getClassifyAlbumBeanByPhotoBean(photoBeanList);
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        // The manager and its lookup are installed only once. Later calls change spans only by
        // replacing decorationBeanList.
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            //设置网格自定义布局
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {

                    // The span out of the three columns for each adapter position is taken from
                    // the current header list.
                    return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
                }
            });
            photoRv.setLayoutManager(gridLayoutManager);
        }
        // The old decoration is removed first so that headers are not drawn twice after a refresh.
        if (decoration != null) {
            photoRv.removeItemDecoration(decoration);
        }
        decoration = new AlbumDecoration(decorationBeanList);
        photoRv.addItemDecoration(decoration);
    }

    /**
     * Produces one DecorationBean per group, carrying its position, date and photo count. For
     * example, groups of 4 and 2 photos give two beans with counts 4 and 2, and an empty input
     * gives an empty list.
     */
    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> albumBeanList) {
        List<AlbumDecoration.DecorationBean> decorationBeanList = new ArrayList<>();
        for (int i = 0; i < albumBeanList.size(); i++) {
            decorationBeanList.add(new AlbumDecoration.DecorationBean(albumBeanList.get(i).getPosition(), albumBeanList.get(i).getDate(), albumBeanList.get(i).getPhotoBeanList().size()));
        }
        return decorationBeanList;
    }

    @Override
    public void onItemLongClick(View view, int position, boolean isEdit) {
        // Position and isEdit are ignored; the event only asks listeners to enter edit mode.
        EventBus.getDefault().post(new LongClickEditEvent());
    }

    public int getPhotoNum() {
        return null == photoBeanList ? 0 : photoBeanList.size();
    }

    /**
     * Returns the first checked photo in list order, or null if none is checked. photoBeanList
     * must be non-null.
     */
    public PhotoBean getSelectedPhotoBean() {
        for (int i = 0; i < photoBeanList.size(); i++) {
            if (photoBeanList.get(i).isCheck()) {
                return photoBeanList.get(i);
            }
        }
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) {
            EventBus.getDefault().unregister(this);
        } else {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the page currently shown in the pager reacts. A result code of 200 triggers a
        // rescan whose results come back through scanComplete.
        if (getUserVisibleHint()) {  // mViewPager 当前为该页面是才执行
            if (resultCode == 200) {
                MediaScanner.scanImages(DownLoadManager.PHOTO_PATH, this);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        photoAdapter.unregisterEventBusForAdapter();
    }

    /**
     * Closes the cursor when done, so callers must not reuse it.
     */
    public List<PhotoBean> getPhotoBeanList(Cursor cursor) {
        List<PhotoBean> photoBeanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String path = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
            File file = new File(path);
            // Rows whose file is gone from disk are skipped even though the media store still
            // lists them.
            if (!file.exists()) continue;
            //获取图片的id
            long id = cursor.getLong(cursor.getColumnIndex(MediaColumns._ID));
            //获取图片名称
            String name = cursor.getString(cursor.getColumnIndex(MediaColumns.DISPLAY_NAME));
            CarControl.CarDvThumbnailMediaInfo mediaInfo = CacheManager.getMediaInfoFromExif(path);
            String resolution,date;
            if (null != mediaInfo) {
                resolution = mediaInfo.resolution;
                date = mediaInfo.file_time;
                // Only photos whose EXIF time contains a space are kept. The text before the first
                // space becomes the grouping key, so a value like "X Y" gives "X" as the first
                // argument, while the whole string is passed as the date.
                if (!TextUtils.isEmpty(mediaInfo.file_time) && mediaInfo.file_time.contains(" ")) {
                    photoBeanList.add(new PhotoBean(mediaInfo.file_time.split(" ")[0], path, name, resolution, date));
                }
            }
        }
        cursor.close();

        return photoBeanList;
    }



    /**
     * Needs deleteBeans to be non-empty. Each completion removes the head entry from the list and
     * starts scanning the next path, so entries are handled strictly one at a time in order. The
     * UI refreshes only after the last one.
     */
    @Override
    public void onScanCompleted(String path, Uri uri) {
        photoBeanList.remove(deleteBeans.get(0));
        deleteBeans.remove(0);
        if (deleteBeans.size() > 0) {
            MediaScannerConnection.scanFile(getContext(), new String[]{deleteBeans.get(0).getPath()}, null, this);
        } else {
            // The UI work is moved to the main thread before touching views and the dialog.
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
    public void onItemClick(CheckBox checkBox, int position, boolean isEdit) {
        // Outside edit mode the viewer opens at this position with request code 10000, and the
        // whole list is posted as a sticky event so the new activity can pick it up after it
        // starts.
        if (!isEdit) {
            if (null == result) return;
            ActivityUtils.jumpActivityForResult(getActivity(), BigImageActivity.class, "position", position, 10000);
            EventBus.getDefault().postSticky(new BigImageDataEvent(photoBeanList));
        } else {
            // In edit mode the tap toggles the box, with the pressed state set around the change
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
}
