/*
 * Binds thumbnails for a preview strip, keeping the base adapter's inflation, item count and
 * SlideSelectView position mapping but changing how an image is loaded. For each adapter position,
 * SlideSelectView decides whether the slot shows content. If it does, the slot's mapped list index
 * picks a FileBean, whose image goes into the ImageView and whose index a tap reports. Other slots
 * are emptied.
 */
package cn.renlario.aonicardv.module.adpter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.album.ThumbnailListAdapter;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.widget.SlideSelectView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

public class PreviewPhotoThumbnailListAdapter extends ThumbnailListAdapter  {

    public PreviewPhotoThumbnailListAdapter(Context context, List<? extends FileBean> fileList, SlideSelectView slideSelectView){
        super(context,fileList,slideSelectView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ThumbnailListAdapter.ViewHolder viewHolder = (ThumbnailListAdapter.ViewHolder)holder;
        // Only slots that SlideSelectView marks for update get an image and a click handler; the
        // else branch clears every other slot.
        if(slideSelectView.isUpdateItem(position)){
            // getRightItemPosition turns the adapter position into an index in fileBeanList, so
            // the list is read by that index and not by position.
            FileBean fileBean= fileBeanList.get(slideSelectView.getRightItemPosition(position));
            if(fileBean.getPath()!=null){
                GlideApp.with(context)
                        .load(Uri.fromFile(new File(fileBean.getPath())))
                        .placeholder(R.mipmap.image_loading)
                        .into(viewHolder.thumbnailIv);
            }else {
                // When there is no local path, the address comes from DownLoadManager, and the
                // result goes to a SimpleTarget that sets the drawable itself instead of Glide
                // loading straight into the view.
                String url= DownLoadManager.getInstance().getDownloadPathByRemotePath(0,fileBean.getPath());
                GlideApp.with(viewHolder.itemView.getContext()).load(url)
                        .placeholder(R.mipmap.image_loading)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                viewHolder.thumbnailIv.setImageDrawable(resource);
                            }
                        });
            }
            // A tap reports the mapped list index and does nothing when no listener is set.
            viewHolder.thumbnailIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onThumbnailListItemClickListener!=null){
                        onThumbnailListItemClickListener.onItemClick(slideSelectView.getRightItemPosition(position));
                    }
                }
            });
        }else{
            viewHolder.thumbnailIv.setOnClickListener(null);
            // Clearing the Glide request before nulling the bitmap stops a load still running for
            // the view's previous item from filling this empty slot later.
            GlideApp.with(context).clear(viewHolder.thumbnailIv);
            viewHolder.thumbnailIv.setImageBitmap(null);
        }
    }
}
