/*
 * Pages through photos stored on a recorder full screen, and lets the user download, share or
 * delete the one on screen. The list and the start page arrive as on the local photo viewer, but
 * each page first looks for a downloaded copy on the phone before loading the photo over HTTP.
 * Download and share both go through startDownload, which marks the photo waiting and opens a
 * download dialog; onDismiss then refreshes the pages if the download finished. A delete sends a
 * command to the recorder and waits for OnCommandCallback, which removes the entry and the local
 * cache only when the reply reports success. currentPosition, moved by onPageSelected, is the
 * cursor all of these actions read.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.BigImageDataEvent;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.param.ParamManager;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.widget.RecorderAlbumDownloadDialog;
import cn.renlario.aonicardv.widget.RecorderEditLayout;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Recorder album photos full screen, one per page. The list comes from the sticky
 * BigImageDataEvent (RecorderPhotoFragment's own list, shared by reference) and the first page
 * from the String extra "position". A photo already downloaded is shown from the phone, others
 * from the recorder's file server. Download, share and delete go the ways the photo page uses;
 * a delete or a finished download sets result 200.
 */
public class RecorderBigImageActivity extends BaseActivity implements RecorderEditLayout.OnEditListener,
        ViewPager.OnPageChangeListener, CarControl.OnCarControlCallback, DialogInterface.OnDismissListener {

    private TextView titleTv;
    private TextView countTv;
    private ViewPager bigImageVp;
    private RecorderEditLayout recorderEditLayout;
    private DialogUtils dialogUtils;
    private ProgressDialog progressDialog;
    private RecorderAlbumDownloadDialog albumDownloadDialog;
    private ImagePagerAdapter imagePagerAdapter;
    private List<PhotoBean> photoBeanList;
    /**
     * Paths sent in the last delete command, kept so the callback can remove their local files.
     */
    private List<String> deletedPaths;
    /**
     * The photo whose download dialog is open; onDismiss reads its status and then clears it.
     */
    private PhotoBean downloadPhotoBean;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls in initVariable need the layout in place, so it is set first.
        setContentView(R.layout.activity_recorder_big_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        // A single progress dialog is made up front and reused for every delete.
        progressDialog = dialogUtils.getProgressDialog(this);
        titleTv = findViewById(R.id.tv_title);
        countTv = findViewById(R.id.tv_right_text2);
        bigImageVp = findViewById(R.id.vp_big_image);
        recorderEditLayout = findViewById(R.id.rl_edit_layout);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recorderEditLayout.setOnEditListener(this);
        bigImageVp.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        recorderEditLayout.showSaveTrack(View.GONE);
        recorderEditLayout.downloadTv.setBackgroundResource(R.mipmap.download_enable_true);
        recorderEditLayout.deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        recorderEditLayout.shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        // The sticky list is delivered here, on registration.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BigImageDataEvent event) {
        photoBeanList = event.photoBeanList;
        // Unlike the local viewer, the position is a String extra. Integer.valueOf throws
        // NumberFormatException if it is absent or not a number.
        currentPosition = Integer.valueOf(getIntent().getStringExtra("position"));
        imagePagerAdapter = new ImagePagerAdapter();
        bigImageVp.setAdapter(imagePagerAdapter);
        bigImageVp.setCurrentItem(currentPosition, false);
        updateTitle();
    }

    /**
     * The title is the shot time from the cached thumbnail's EXIF info, else the file name.
     */
    private void updateTitle() {
        PhotoBean bean = photoBeanList.get(currentPosition);
        CarControl.CarDvThumbnailMediaInfo info = CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(bean.getPath()));
        titleTv.setText(info != null && info.file_time != null ? info.file_time : bean.getName());
        // The count is one-based: the first of 30 photos reads 1/30.
        countTv.setText((currentPosition + 1) + "/" + photoBeanList.size());
    }

    private String getLocalPath(PhotoBean bean) {
        // The returned path may not exist yet; callers test it with File.exists().
        return DownLoadManager.getInstance().getDownloadPathByRemotePath(0, bean.getPath());
    }

    @Override
    public void download() {
        PhotoBean bean = photoBeanList.get(currentPosition);
        // A copy on the phone means the photo was already downloaded, so only a toast is shown.
        if (new File(getLocalPath(bean)).exists()) {
            Toast.makeText(MyApplication.getInstance(), getString(R.string.recorder_album_downloaded), Toast.LENGTH_SHORT).show();
        } else {
            startDownload(bean, false);
        }
    }

    /**
     * Same dialog as the photo page's download; with isSharing the share popup opens once the file
     * is on the phone. A photo already queued (status other than 0) is not queued again.
     */
    private void startDownload(PhotoBean bean, boolean isSharing) {
        if (bean.getDownloadStatus() != FileBean.DownLoadStatus.NO_DOWNLOADED) {
            return;
        }
        // Marked as waiting before the dialog opens, so a second tap returns at the check above;
        // onDismiss later checks whether it reached COMPLETE_DOWNLOADED.
        bean.setDownloadStatus(FileBean.DownLoadStatus.WAITING_DOWNLOADED);
        downloadPhotoBean = bean;
        List<PhotoBean> downloadList = new ArrayList<>();
        downloadList.add(bean);
        // The dialog gets a one-photo list. sharePhoto is overridden so that a download started
        // for sharing opens the share popup with the file's path, and a null path skips it.
        albumDownloadDialog = new RecorderAlbumDownloadDialog(this, R.style.BaseDialogStyle, RecorderAlbumDownloadDialog.TYPE_PHOTO, isSharing, downloadList, null) {
            @Override
            public void sharePhoto(String path) {
                if (path != null) {
                    ShareHelper.getInstance(RecorderBigImageActivity.this).ShowImageShare(null, path, findViewById(R.id.ll_root));
                }
            }
        };
        // This activity listens for the dismissal so it can refresh the page.
        albumDownloadDialog.setOnDismissListener(this);
        albumDownloadDialog.show();
    }

    /**
     * After a finished download the page is shown again from the phone's copy.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any other status leaves the pages and the result unchanged; the photo is forgotten
        // either way.
        if (downloadPhotoBean != null && downloadPhotoBean.getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            setResult(200);
            // Rebuilds all pages, so instantiateItem now finds the local file and loads it instead
            // of the URL.
            imagePagerAdapter.notifyDataSetChanged();
        }
        downloadPhotoBean = null;
    }

    @Override
    public void share() {
        PhotoBean bean = photoBeanList.get(currentPosition);
        String localPath = getLocalPath(bean);
        // Shares the local copy at once when there is one; otherwise the share waits for the
        // download.
        if (new File(localPath).exists()) {
            ShareHelper.getInstance(this).ShowImageShare(null, localPath, findViewById(R.id.ll_root));
        } else {
            startDownload(bean, true);
        }
    }

    @Override
    public void delete() {
        dialogUtils.getCustomMessageAlertDialog(this, R.string.big_image_delete_hint)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // A new list for each delete, holding only the photo on screen; the
                        // callback removes local copies from this same list.
                        deletedPaths = new ArrayList<>();
                        deletedPaths.add(photoBeanList.get(currentPosition).getPath());
                        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
                        // The progress dialog stays up until OnCommandCallback dismisses it.
                        progressDialog.show();
                        // The reply comes back later through OnCommandCallback on this activity.
                        CarControl.doDeleteFile("photo", deletedPaths, RecorderBigImageActivity.this);
                    }
                }).show();
    }

    @Override
    public void saveTrack() {

    }

    /**
     * Only the delete command (msg 11) is sent from here. The progress dialog keeps the page from
     * changing until the reply, so currentPosition is still the deleted photo.
     */
    @Override
    public void OnCommandCallback(int code, CarControl.CommandResponseInfo info) {
        // A reply that arrives after the screen closed is dropped, since its views and dialog are
        // gone.
        if (isDestroyed()) {
            return;
        }
        progressDialog.dismiss();
        // The code is tested first, so info is read only when the code is 0. A failure code or a
        // reply to another command shows an error and keeps the photo.
        if (code != 0 || info.msg_id != 11) {
            Toast.makeText(MyApplication.getInstance(), getString(R.string.my_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // Its cached thumbnail goes too, as after a delete on the photo page.
        FileUtils.deleteLocalFile(deletedPaths, 0, 1);
        // From here the steps match the local viewer's delete: remove the entry, set result 200,
        // close when the list is empty, else step back if the last entry was removed.
        photoBeanList.remove(currentPosition);
        setResult(200);
        Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        if (photoBeanList.isEmpty()) {
            finish();
            return;
        }
        // For example, removing index 9 of 10 leaves 9 items, so the cursor moves to 8.
        if (currentPosition == photoBeanList.size()) {
            currentPosition--;
        }
        // POSITION_NONE makes the pager rebuild every page from the shrunk list.
        imagePagerAdapter.notifyDataSetChanged();
        bigImageVp.setCurrentItem(currentPosition, false);
        updateTitle();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        updateTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later sticky posts from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return photoBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(RecorderBigImageActivity.this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            PhotoBean bean = photoBeanList.get(position);
            // The local check runs each time a page is built, which is why a refresh after a
            // download switches the source.
            File localFile = new File(getLocalPath(bean));
            if (localFile.exists()) {
                GlideApp.with(RecorderBigImageActivity.this).load(localFile).placeholder(R.mipmap.image_loading).into(imageView);
            } else {
                // Otherwise the URL is the recorder's base URL with the photo path appended.
                GlideApp.with(RecorderBigImageActivity.this).load(ParamManager.CarServerParam.http_base_url + bean.getPath())
                        .placeholder(R.mipmap.image_loading).into(imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Pages are made again after a delete or download, so each shows its current source.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
