/*
 * Lists files queued for download from the recorder, with one row per FileBean. Each row takes its
 * thumbnail and metadata from the local cache entry for the file's path, shows a progress of zero,
 * and hands a cancel tap to the listener along with the row position. The progress shown here is
 * only a starting state. The thumbnail and progress views are public on the holder, so code
 * holding a holder can reach them.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.GlideRequest;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.listener.OnRecorderAlbumCancelDownloadClickListener;
import cn.renlario.aonicardv.util.DataClearManager;
import cn.renlario.aonicardv.widget.ProgressImageView;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class RecorderDownloadAdapter extends RecyclerView.Adapter {


    private List<? extends FileBean> downloadList;

    /**
     * This field may be null, in which case cancel taps are ignored.
     */
    public OnRecorderAlbumCancelDownloadClickListener onRecorderAlbumCancelDownloadClickListener;

    public RecorderDownloadAdapter(List<? extends FileBean> downloadList, OnRecorderAlbumCancelDownloadClickListener onRecorderAlbumCancelDownloadClickListener) {
        this.downloadList = downloadList;
        this.onRecorderAlbumCancelDownloadClickListener = onRecorderAlbumCancelDownloadClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_album_dwnload, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cache path is derived from the remote path, and that one path feeds both the
        // thumbnail load and the metadata read.
        String cachePath = CacheManager.getCachePath(downloadList.get(position).path);
        final File cacheFile = new File(cachePath);

        GlideRequest<Drawable> request = GlideApp.with(holder.itemView.getContext())
                .load(cacheFile)
                .placeholder(R.mipmap.image_loading);
        // Glide shows the loading image until the cached file has been decoded into the view.
        ViewHolder viewHolder = (ViewHolder) holder;
        // 加载缩略图
        request.into(viewHolder.thumbPiv);

        // 获取图片或视频信息
        CarControl.CarDvThumbnailMediaInfo fileInfo = CacheManager.getMediaInfoFromExif(cachePath);

        // 日期和文件大小
        String date;
        String size;
        // Progress is reset on every bind because holders are reused; without this, a recycled row
        // could show another file's progress.
        viewHolder.thumbPiv.setProgress(0);
        // When no cached metadata exists, a fixed placeholder date and a size of "0M" are shown
        // instead.
        if (fileInfo != null) {
            date = fileInfo.file_time;
            size = DataClearManager.getFormatSize(fileInfo.size);
        } else {
            date = "xx-xx-xx xx:xx:xx";
            size = "0M";
        }
        viewHolder.dateTv.setText(date);
        String downloadTitle = holder.itemView.getResources().getString(R.string.recorder_album_download_progress);
        // The line always starts at 0 percent, so with no metadata it reads as the title followed
        // by " 0%/0M".
        String progress = 0 + "%/" + size;
        viewHolder.progressTv.setText(downloadTitle + " " + progress);

        // 取消该文件下载
        viewHolder.cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onRecorderAlbumCancelDownloadClickListener != null) {
                    // The position passed on is the one captured when this row was bound.
                    onRecorderAlbumCancelDownloadClickListener.downloadCancel(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return downloadList == null ? 0 : downloadList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumb_piv)
        public ProgressImageView thumbPiv;
        @BindView(R.id.tv_date)
        TextView dateTv;
        @BindView(R.id.tv_progress)
        public TextView progressTv;
        @BindView(R.id.tv_cancel)
        TextView cancelTv;

        /**
         * AutoUtils scales the row for the screen before ButterKnife binds the four annotated
         * views.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
