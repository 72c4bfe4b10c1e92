/*
 * Shows a non-cancelable dialog that downloads a queue of dashcam photos or videos one at a time;
 * every transfer starts from the head of the dialog's own copy of the list. Showing the dialog
 * calls download(). That marks the head as downloading and, if no cached thumbnail exists, first
 * fetches one and resumes in cardvThumbnailCallback; otherwise it starts the file transfer and
 * keeps its Subscription in sub. RecorderAlbumDownloadCallBack shows progress on row 0. On
 * completion it copies media info to the saved file and may fetch a companion GPS file for videos.
 * It then either hands the file to sharing and closes, or removes the head and calls download()
 * again. Errors and cancel-all reset every item's status and dismiss; a single-row cancel removes
 * that item and restarts the queue.
 */
package cn.renlario.aonicardv.widget;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.PreviewSharePhotoEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnRecorderAlbumCancelDownloadClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderDownloadAdapter;
import cn.renlario.aonicardv.module.ui.VideoEditActivity;
import cn.renlario.aonicardv.net.download.DownLoadCallBack;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DataClearManager;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.ui.IpUtil;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscription;

/**
 * Subclasses supply sharePhoto, which receives the local path of a photo that finished while in
 * sharing mode.
 */
public abstract class RecorderAlbumDownloadDialog extends Dialog implements OnRecorderAlbumCancelDownloadClickListener, View.OnClickListener, DialogInterface.OnShowListener {

    /**
     * Values for mType; anything other than TYPE_PHOTO or TYPE_VIDEO is treated as urgent video in
     * both the title and the download folder choice.
     */
    public static final int TYPE_PHOTO = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_URGENT_VIDEO = 2;

    private Context mContext;
    private TextView downloadTypeTv, cancelAllDownloadTv;
    private RecyclerView downloadRv;
    private int mType;
    /**
     * Folder selector passed to DownLoadManager path lookups, derived from mType in init.
     */
    private int downloadType;
    /**
     * The dialog's own queue; only index 0 is ever transferred, and items leave it on completion
     * or on cancel.
     */
    private List<FileBean> mDownloadList;
    /**
     * Album list searched for a front-camera match when a rear video finishes; stays empty if null
     * was passed.
     */
    private List<VideoBean> mDataList = new ArrayList<>();
    private RecorderAlbumDownloadCallBack recorderAlbumDownloadCallBack;
    private RecorderDownloadAdapter recorderDownloadAdapter;
    /**
     * Only grows; shown as the numerator of the title.
     */
    private int completeDownloadCount;
    /**
     * When true, the first completed file is shared or opened for editing and the dialog closes
     * instead of moving on through the queue.
     */
    private boolean isSharing;
    /**
     * Subscription of the head's file transfer; null until the first transfer starts, then left
     * pointing at the latest one.
     */
    private Subscription sub;
    /**
     * Head item whose thumbnail request is pending; cardvThumbnailCallback acts only while this
     * item is still the head.
     */
    private FileBean thumbnailBean;
    private GPSAlbumDownloadCallBack gpsAlbumDownloadCallBack;
    /**
     * Title denominator; starts at the caller's list size and drops by one per single-item cancel.
     */
    private int downloadTotalCount;

    public RecorderAlbumDownloadDialog(Context context, int themeResId, int type, boolean isSharing, List<? extends FileBean> downloadList, List<VideoBean> datas) {
        super(context, themeResId);
        mContext = context;
        init(type, isSharing, downloadList, datas);
    }

    private void init(int type, boolean isSharing, List<? extends FileBean> downloadList, List<VideoBean> datas) {
        this.isSharing = isSharing;
        mType = type;
        // Maps 0 to 0, 1 to 1 and any other value to 2; for example, type 7 gives 2.
        downloadType = mType == 0 ? 0 : (mType == 1 ? 1 : 2);
        if (datas != null) {
            mDataList = datas;
        }
        downloadTotalCount = downloadList.size();
        setContentView(R.layout.dialog_recorder_album_download);
        setCancelable(false);
        downloadTypeTv = findViewById(R.id.tv_download_type);
        cancelAllDownloadTv = findViewById(R.id.tv_cancel_all_download);
        downloadRv = findViewById(R.id.rv_download);
        mDownloadList = new ArrayList<>();
        // A new list, so removals never change the caller's list; the beans themselves are shared,
        // so status changes reach the caller's items.
        mDownloadList.addAll(downloadList);
        recorderAlbumDownloadCallBack = new RecorderAlbumDownloadCallBack();
        gpsAlbumDownloadCallBack = new GPSAlbumDownloadCallBack();
        recorderDownloadAdapter = new RecorderDownloadAdapter(mDownloadList, this);
        downloadRv.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadRv.setAdapter(recorderDownloadAdapter);
        cancelAllDownloadTv.setOnClickListener(this);
        // The first download waits until the dialog is shown; see onShow.
        setOnShowListener(this);
        // Starts as (0/N), where N is the list size.
        setDownloadTitle(mType, completeDownloadCount, downloadTotalCount);
    }

    private void setDownloadTitle(int type, int completeDownloadCount, int downloadTotalCount) {
        String downloadTitle = type == TYPE_PHOTO ? getContext().getString(R.string.recorder_album_photo_download) : (type == TYPE_VIDEO ? getContext().getString(R.string.recorder_album_video_download) : getContext().getString(R.string.recorder_album_urgent_video_download));
        // For example, 2 done of 5 appends " (2/5)".
        downloadTitle += " (" + completeDownloadCount + "/" + downloadTotalCount + ")";
        downloadTypeTv.setText(downloadTitle);
    }

    /**
     * Precondition: the queue is not empty. The status check makes a repeat call do nothing while
     * the head is in any state but WAITING_DOWNLOADED.
     */
    private void download() {
        if (mDownloadList.get(0).getDownloadStatus() != FileBean.DownLoadStatus.WAITING_DOWNLOADED) {//没有开始才能进行下载操作
            return;
        }
        mDownloadList.get(0).setDownloadStatus(FileBean.DownLoadStatus.DOWNLOADING);//正在下载
        // With no cached thumbnail, it is fetched first; the photo completion step later reads
        // media info from that cached file.
        if (!CacheManager.checkCacheExist(mDownloadList.get(0).getPath())) {//没有缓存的时候才需要去获取缩略图
            // Recorded so the callback can tell whether the head changed or was cancelled
            // meanwhile.
            thumbnailBean = mDownloadList.get(0);
            List<Integer> indexes = new ArrayList<>();
            indexes.add(0);
            if (mType == TYPE_PHOTO) {
                CarControl.doGetPhotoThumbnail(mDownloadList, indexes, cardvThumbnailCallback);
            } else {
                CarControl.doGetVideoThumbnail(mDownloadList, indexes, IpUtil.isHuaweiChip(CarControl.DeviceInfo.model),cardvThumbnailCallback);
            }
        } else {
            // A cached thumbnail already exists, so the transfer starts at once into the local
            // path chosen by downloadType.
            sub = DownLoadManager.getInstance().download(mDownloadList.get(0).getPath(), DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, mDownloadList.get(0).getPath()), recorderAlbumDownloadCallBack);
        }
    }


    /**
     * Ignores the index it is given and refreshes row 0 and downloads the current head, only while
     * that head is still the one whose thumbnail was requested and is still downloading.
     */
    CarControl.OnCardvThumbnailCallback cardvThumbnailCallback = new CarControl.OnCardvThumbnailCallback() {
        @Override
        public void OnThumbnailGetted(int index) {
            if (mDownloadList.isEmpty() || mDownloadList.get(0) != thumbnailBean || mDownloadList.get(0).getDownloadStatus() != FileBean.DownLoadStatus.DOWNLOADING) {
                return;
            }
            // Cleared before starting so a repeated callback for the same item fails the identity
            // check and cannot start a second transfer.
            thumbnailBean = null;
            recorderDownloadAdapter.notifyItemChanged(0);
            sub = DownLoadManager.getInstance().download(mDownloadList.get(0).getPath(), DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, mDownloadList.get(0).getPath()), recorderAlbumDownloadCallBack);
        }
    };



    /**
     * Shows the given message, or a generic failure text when it is null or empty. It then resets
     * every queued item to NO_DOWNLOADED and closes the dialog, dropping the rest of the queue.
     */
    private void downloadError(String errorMessage) {
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(MyApplication.getInstance(), errorMessage, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(MyApplication.getInstance(), getContext().getString(R.string.recorder_album_download_fail), Toast.LENGTH_LONG).show();
        }
        for (int i = 0; i < mDownloadList.size(); i++) {
            mDownloadList.get(i).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
        }
        dismiss();
    }

    /**
     * The local file is deleted while the item is still in the list, because its path is derived
     * from it. Only a status 2 item owns sub. When more items remain, download() starts the new
     * head only if it is at status 1. sub is null while the thumbnail is still loading, so it is
     * then skipped. Exceptions are swallowed.
     */
    @Override
    public void downloadCancel(int position) {
        try{
            deleteLocalFileByPosition(position);
            if (mDownloadList.get(position).getDownloadStatus()== FileBean.DownLoadStatus.DOWNLOADING && sub != null){
                sub.unsubscribe();
            }
            mDownloadList.get(position).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
            mDownloadList.remove(position);
            // Keeps the title in step with what is left; for example, (1/4) becomes (1/3).
            downloadTotalCount--;
            if (mDownloadList.size() > 0) {
                setDownloadTitle(mType, completeDownloadCount, downloadTotalCount);
                // Refreshes the whole list because a removal at any position shifts the rows below
                // it.
                recorderDownloadAdapter.notifyDataSetChanged();
                download();
            } else {
                dismiss();
            }
        }catch (Exception e){

        }

    }

    private void deleteLocalFileByPosition(int position) {
        // This is the same path the transfer writes to, so a partly written file is removed too.
        String localPath = DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, mDownloadList.get(position).getPath());
        File file = new File(localPath);
        if (file.exists()){
            file.delete();
        }
    }

    /**
     * Only the cancel-all text is registered with this listener, so any click here cancels the
     * whole queue.
     */
    @Override
    public void onClick(View v) {
        downloadCancel();
    }

    private void downloadCancel() {
        // Only the head is being written to disk, so only its file is deleted.
        deleteLocalFileByPosition(0);
        for (int i = 0; i < mDownloadList.size(); i++) {
            mDownloadList.get(i).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
        }
        try{

            // sub is still null if no transfer has started yet, for example while the first
            // thumbnail loads; the resulting exception is swallowed.
            sub.unsubscribe();

        }catch (Exception e){

        }
        dismiss();
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Starts the queue once the window is visible.
        download();
    }

    /**
     * Called with the local path after a photo finishes while sharing, just after a sticky
     * PreviewSharePhotoEvent with the same path is posted.
     */
    public abstract void sharePhoto(String path);


    /**
     * Follows the head's transfer; each method treats index 0 as the item in progress.
     */
    public class RecorderAlbumDownloadCallBack extends DownLoadCallBack {

        @Override
        public void onProgress(long current, long total) {
            if (mDownloadList.isEmpty()) {
                return;
            }
            // Progress is shown only while row 0 is bound to a view; updates made while it is off
            // screen are dropped.
            RecorderDownloadAdapter.ViewHolder viewHolder = (RecorderDownloadAdapter.ViewHolder) downloadRv.findViewHolderForAdapterPosition(0);
            if (viewHolder == null) {
                return;
            }
            // Multiplying first keeps integer precision: 512 of 2048 bytes gives 51200 / 2048 =
            // 25.
            int progress = (int) (100 * current / total);
            viewHolder.thumbPiv.setProgress(progress);
            viewHolder.progressTv.setText(viewHolder.itemView.getResources().getString(R.string.recorder_album_download_progress) + " " + progress + "%/" + DataClearManager.getFormatSize(total));

        }

        @Override
        public void onCompleted(String localFilePath, Uri mediaSqliteUrl) {
            // Counted before the empty check, so the title still advances if the queue was emptied
            // meanwhile.
            completeDownloadCount++;
            setDownloadTitle(mType, completeDownloadCount, downloadTotalCount);
            if(mDownloadList == null || mDownloadList.size() <= 0){
                dismiss();
                return;
            }

            CarControl.CarDvThumbnailMediaInfo info = null;
            if (mType == TYPE_PHOTO) {
                // For photos, media info read from the cached thumbnail's Exif is written into the
                // downloaded file.
                info = CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(mDownloadList.get(0).path));
                CacheManager.saveMediaInfoToExif(info, localFilePath);
            } else {
                saveVideoInfoToDataBase(mDownloadList.get(0).getPath(),mediaSqliteUrl);
                try {
                    String mapRemotePath = null;
                    String mapLocalPath = null;
                    // Only rear files (ending R.MP4 but not FR.MP4) look for a front file ending
                    // F.MP4 with the same start time, and use that file's GPS file.
                    if (mDownloadList.get(0).getPath()!=null && !mDownloadList.get(0).getPath().endsWith("FR.MP4") && mDownloadList.get(0).getPath().endsWith("R.MP4")) {
                        List<VideoBean> mVideoBeans = new ArrayList<>();
                        for (int i = 0; i < mDataList.size(); i++) {
                            if (mDataList.get(i).getPath().endsWith("F.MP4")) {
                                mVideoBeans.add(mDataList.get(i));
                            }
                        }
                        int s = mDownloadList.get(0).getPath().lastIndexOf("/");
                        int e = mDownloadList.get(0).getPath().lastIndexOf(".");
                        // Takes the name between the last slash and the last dot, drops
                        // underscores and keeps 14 characters read as yyyyMMddHHmmss. A shorter
                        // name throws here, which skips the GPS step.
                        String downloadFileName = mDownloadList.get(0).getPath().substring(s + 1, e).replace("_", "").substring(0, 14);
                        long downloadFileTime = DateUtils.parseDate(downloadFileName, "yyyyMMddHHmmss").getTime();
                        String downloadString = DateUtils.formatDateTime(DateUtils.parseDate(downloadFileName, "yyyyMMddHHmmss"), "yyyy-MM-dd HH:mm:ss");
                        for (int i = 0; i < mVideoBeans.size(); i++) {
                            if (mVideoBeans.get(i).getPath().endsWith("F.MP4")) {
                                // A front file matches when its name equals this time in
                                // yyyy-MM-dd HH:mm:ss form; the loop never stops early, so the
                                // last match wins.
                                if (downloadString.equals(mVideoBeans.get(i).getName())) {
                                    mapRemotePath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mVideoBeans.get(i).getPath());
                                    // The GPS file is fetched from the front file's path but saved
                                    // under a name derived from the rear file.
                                    mapLocalPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mDownloadList.get(0).getPath());
                                    LogUtil.e("llcTest1126", "---------还存在没有匹配的值----------相同匹配成功--:" + mapLocalPath);
                                }
                            }
                        }
                        // With no exact match, the search retries one second earlier and then one
                        // second later, so files whose times differ by a second still pair.
                        if (mapRemotePath == null) {
                            String gpsTime = DateUtils.formatDateTime(downloadFileTime - 1000, "yyyy-MM-dd HH:mm:ss");
                            for (int i = 0; i < mVideoBeans.size(); i++) {
                                if (mVideoBeans.get(i).getPath().endsWith("F.MP4")) {
                                    if (gpsTime.equals(mVideoBeans.get(i).getName())) {
                                        mapRemotePath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mVideoBeans.get(i).getPath());
                                        mapLocalPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mDownloadList.get(0).getPath());
                                        LogUtil.e("llcTest1126", "--------------还存在没有匹配的值-----减一秒匹配成功--:" + mapLocalPath);
                                    }
                                }
                            }
                        }
                        if (mapRemotePath == null) {
                            LogUtil.e("llcTest1126", "-------------还存在没有匹配的值-:" + (downloadFileTime + 1000));
                            String gpsTime = DateUtils.formatDateTime(downloadFileTime + 1000, "yyyy-MM-dd HH:mm:ss");
                            for (int i = 0; i < mVideoBeans.size(); i++) {
                                if (mVideoBeans.get(i).getPath().endsWith("F.MP4")) {
                                    if (gpsTime.equals(mVideoBeans.get(i).getName())) {
                                        mapRemotePath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mVideoBeans.get(i).getPath());
                                        mapLocalPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mDownloadList.get(0).getPath());
                                        LogUtil.e("llcTest1126", "---------还存在没有匹配的值----------加一秒匹配成功--:" + mapLocalPath);
                                    }
                                }
                            }
                        }

                    } else {
                        // Other videos fetch the GPS file derived from their own path.
                        mapRemotePath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mDownloadList.get(0).getPath());
                        mapLocalPath = DownLoadManager.getInstance().getGpsPathPathByDownloadPath(mDownloadList.get(0).getPath());
                    }
                    if (mapRemotePath != null && mapLocalPath != null) {
                        // This transfer's Subscription is not stored in sub, so cancelling through
                        // sub does not touch it; its callback only logs.
                        DownLoadManager.getInstance().download(mapRemotePath, DownLoadManager.getInstance().getGpsDownloadPathByRemotePath(downloadType, mapLocalPath), gpsAlbumDownloadCallBack);
                    }
                }catch (Exception e){

                }
            }
            // Set before the branch, so the caller's bean reads as complete even after it leaves
            // the queue.
            mDownloadList.get(0).setDownloadStatus(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED);
            // Sharing handles only this first completed file and then closes, leaving the rest of
            // the queue unstarted.
            if (isSharing) {
                if (mType == TYPE_PHOTO) {
                    List<PhotoBean> singlePhotoBeans = new ArrayList<>();
                    PhotoBean photoBean = new PhotoBean();
                    photoBean.setPath(localFilePath);
                    // info is set only in the photo branch; when it is null, the creation time
                    // stays null.
                    photoBean.setFileCreateTime(info != null ? info.file_time : null);
                    singlePhotoBeans.add(photoBean);
                    EventBus.getDefault().postSticky(new PreviewSharePhotoEvent(singlePhotoBeans));
                    sharePhoto(localFilePath);
                } else {
                    // Videos open the editor on the local copy instead of calling sharePhoto.
                    ActivityUtils.jumpActivity(mContext, VideoEditActivity.class, new String[]{"video_url", DownLoadManager.getInstance().getDownloadPathByRemotePath(downloadType, mDownloadList.get(0).getPath()), "type", "recorder"});
                }
                dismiss();
            } else {
                // In normal mode, the head is dropped, the shifted rows are rebound and the new
                // head is started.
                mDownloadList.remove(0);
                recorderDownloadAdapter.notifyItemRemoved(0);
                recorderDownloadAdapter.notifyItemRangeChanged(0, mDownloadList.size());
                if (mDownloadList.size() > 0) {
                    download();
                } else {
                    dismiss();
                }
            }
            isSharing = false;
        }

        @Override
        public void onError(String downloadUrl, String errorMsg) {
            downloadError(errorMsg);
        }

        @Override
        public void onCancel() {

        }
    }

    /**
     * Writes the cached thumbnail's media info, as text, into the tags column of the media-store
     * row at uri. Nothing happens when either argument is null.
     */
    public void saveVideoInfoToDataBase(String remotePath, Uri uri) {
        if (uri != null && remotePath != null) {
            ContentValues contentValues = new ContentValues();
            CarControl.CarDvThumbnailMediaInfo info = CacheManager.getMediaInfoFromExif(CacheManager.getCachePath(remotePath));
            contentValues.put("tags", info.toString());
            getContext().getContentResolver().update(uri, contentValues, null, null);
        }
    }


    /**
     * Follows the GPS side download; every method only logs, so its outcome never affects the
     * queue or the dialog.
     */
    public class GPSAlbumDownloadCallBack extends DownLoadCallBack {
        @Override
        public void onProgress(long current, long total) {
            LogUtil.e("llcTest", "------------:MAP下载onProgress----totalSize:" + total);
            LogUtil.e("llcTest", "------------:MAP下载onProgress----fileSizeDownloaded:" + current);
        }

        @Override
        public void onStart() {
            LogUtil.e("llcTest", "------------:MAP下载onStart");
        }

        @Override
        public void onCompleted(String downloadUrl, Uri mediaSqliteUrl) {
            LogUtil.e("llcTest", "------------:MAP下载onCompleted");

        }

        @Override
        public void onError(String downloadUrl, String errorMsg) {
            LogUtil.e("llcTest", "------------:MAP下载onError url:" + downloadUrl);
        }

        @Override
        public void onCancel() {
            LogUtil.e("llcTest","------------:MAP下载onCancel");
        }
    }
}
