/*
 * Shows file thumbnails in a list whose shape is set by a SlideSelectView. That view gives the
 * item count from the list size, says which adapter positions hold content, and maps each such
 * position to an index in the file list. Content slots load the file's local image and report the
 * mapped index on tap, while other slots are emptied. Subclasses reuse the protected fields and
 * override binding.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.widget.SlideSelectView;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class ThumbnailListAdapter extends RecyclerView.Adapter {
    /**
     * Read by mapped index, not by adapter position; while it is null the adapter reports no
     * items.
     */
    protected List<? extends FileBean> fileBeanList;

    protected SlideSelectView slideSelectView;

    protected OnThumbnailListItemClickListener onThumbnailListItemClickListener;

    protected Context context;

    public ThumbnailListAdapter(Context context, List<? extends FileBean> fileList, SlideSelectView slideSelectView){
        this.fileBeanList = fileList;
        this.slideSelectView = slideSelectView;
        this.context = context;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_thumbnail,parent,false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder)holder;
        if(slideSelectView.isUpdateItem(position)){
            viewHolder.thumbnailIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(onThumbnailListItemClickListener!=null){
                        onThumbnailListItemClickListener.onItemClick(slideSelectView.getRightItemPosition(position));
                    }
                }
            });
            // The file's path must be non-null because it is wrapped in a File to build the local
            // URI.
            GlideApp.with(context)
                    .load(Uri.fromFile(new File(fileBeanList.get(slideSelectView.getRightItemPosition(position)).getPath())))
                    .placeholder(R.mipmap.image_loading)
                    .into(viewHolder.thumbnailIv);
        }else{
            viewHolder.thumbnailIv.setOnClickListener(null);
            // Cancelling the Glide request first keeps an earlier load for this recycled view from
            // landing after the image is nulled.
            GlideApp.with(context).clear(viewHolder.thumbnailIv);
            viewHolder.thumbnailIv.setImageBitmap(null);
        }
    }

    public void setData(List<FileBean> fileBeanList){
        // Replacing the list triggers no refresh, so the caller must notify the adapter
        // afterwards.
        this.fileBeanList = fileBeanList;
    }

    @Override
    public int getItemCount() {
        // The count is whatever SlideSelectView returns for the number of files, not the list size
        // itself.
        return fileBeanList == null ? 0 : slideSelectView.getRealItemCount(fileBeanList.size());
    }

    public void setOnThumbnailListItemClickListener(OnThumbnailListItemClickListener listener){
        this.onThumbnailListItemClickListener = listener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        public ImageView thumbnailIv;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
           thumbnailIv =itemView.findViewById(R.id.iv_thumbnail);
        }
    }
}
