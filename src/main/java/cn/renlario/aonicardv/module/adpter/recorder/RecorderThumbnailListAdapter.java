/*
 * Binds the recorder's thumbnail strip using the parent ThumbnailListAdapter's holder and
 * listener. Only positions that slideSelectView marks for update get an image and a click handler.
 * getRightItemPosition maps such a position to an index in fileBeanList. The image comes from the
 * CacheManager cache file if it exists, or a loading placeholder if not. Every other position is
 * blanked to white and loses its click handler, so a recycled view keeps neither an old image nor
 * an old action.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.util.List;

public class RecorderThumbnailListAdapter extends ThumbnailListAdapter {

    public RecorderThumbnailListAdapter(Context context, List<? extends FileBean> fileBeanList,
                                        SlideSelectView slideSelectView) {
        super(context, fileBeanList, slideSelectView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ThumbnailListAdapter.ViewHolder viewHolder = (ThumbnailListAdapter.ViewHolder) holder;
        if (slideSelectView.isUpdateItem(position)) { // 当前项是需要更新的项
            // The adapter position and the file index can differ, so the cache path comes from the
            // mapped index.
            int loadPosition = slideSelectView.getRightItemPosition(position);
            String cachePath = CacheManager.getCachePath(fileBeanList.get(loadPosition).getPath());
            File cacheFile = new File(cachePath);

            viewHolder.thumbnailIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onThumbnailListItemClickListener != null) {
                        // The index is mapped again at click time, from the position captured when
                        // the row was bound.
                        onThumbnailListItemClickListener.onItemClick(slideSelectView.getRightItemPosition(position));
                    }
                }
            });

            if (cacheFile.exists()) { // 文件已经存在，直接对文件进行加载
                viewHolder.thumbnailIv.setImageURI(Uri.fromFile(cacheFile));
            } else {
                // A placeholder is shown while the cache file does not exist.
                viewHolder.thumbnailIv.setImageResource(R.mipmap.image_loading);
            }
        } else {
            // Both resets are needed because a recycled view may still hold an image and click
            // action from an updated position.
            viewHolder.thumbnailIv.setOnClickListener(null);
            viewHolder.thumbnailIv.setImageDrawable(new ColorDrawable(Color.WHITE));
        }
    }
}
