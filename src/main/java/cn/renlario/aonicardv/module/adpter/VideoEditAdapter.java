/*
 * Shows frames taken from a video as fixed-size thumbnails in a RecyclerView. addItemVideoInfo
 * appends each VideoEditInfo and notifies only its new position. onBindViewHolder then loads the
 * frame file with Glide, or shows the loading image when the item has no path.
 */
package cn.renlario.aonicardv.module.adpter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.VideoEditInfo;

/**
 * Thumbnail strip of the video editor: one frame per item, every item itemWidth wide and 55 dp
 * high, added one by one as the frames are extracted.
 */
public class VideoEditAdapter extends RecyclerView.Adapter<VideoEditAdapter.ViewHolder> {
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private List<VideoEditInfo> videoEditInfoList = new ArrayList<>();

    public VideoEditAdapter(Context context, int itemWidth) {
        this.context = context;
        this.itemWidth = itemWidth;
        // 55 dp converted to pixels with the screen density, e.g. 165 px at density 3.0.
        this.itemHeight = (int) (55 * context.getResources().getDisplayMetrics().density);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each item is a bare ImageView sized in code, so no layout file is inflated.
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, itemHeight));
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = videoEditInfoList.get(position).path;
        if (path == null) {
            // Extracting this frame failed.
            Glide.with(context).clear(holder.thumbIv);
            holder.thumbIv.setImageResource(R.mipmap.image_loading);
            return;
        }
        // Frame files in the temporary folder are rewritten for each video, so none are cached.
        Glide.with(context)
                .load(new File(path))
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.mipmap.image_loading)
                .into(holder.thumbIv);
    }

    @Override
    public int getItemCount() {
        return videoEditInfoList.size();
    }

    public void addItemVideoInfo(VideoEditInfo info) {
        videoEditInfoList.add(info);
        // Only the appended position is notified, so thumbnails already shown are not rebound.
        notifyItemInserted(videoEditInfoList.size() - 1);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbIv;

        ViewHolder(ImageView itemView) {
            super(itemView);
            thumbIv = itemView;
        }
    }
}
