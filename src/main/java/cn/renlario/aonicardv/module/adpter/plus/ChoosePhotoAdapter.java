/*
 * Shows local photo files as a grid for ChoosePhotoActivity, with a thumbnail, a resolution label
 * and a time label in each cell. setData stores the list and redraws; getItemCount reports zero
 * until then. onBindViewHolder sizes each cell from the screen width and from the activity's
 * decorationBeanList, read at the same adapter position. It then loads the thumbnail with Glide,
 * fills the labels from the PhotoBean, and forwards thumbnail taps to the listener given through
 * setOnItemClickListener.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.ui.plus.ChoosePhotoActivity;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class ChoosePhotoAdapter extends RecyclerView.Adapter{
    private ChoosePhotoActivity activity;
    /**
     * Stays null until setData; getItemCount treats null as an empty grid.
     */
    private java.util.List<PhotoBean> photoBeanList;
    private OnAlbumItemClickListener onItemClickListener;

    public ChoosePhotoAdapter(ChoosePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Passing the parent with attachToRoot false gives the row the layout manager's params,
        // which onBindViewHolder casts to GridLayoutManager.LayoutParams.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo,parent,false);// 创建一个View
        AutoUtils.autoSize(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        //根据屏幕宽度动态设置图片的宽度和边距
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(activity.decorationBeanList, position)==0
                || AoniBeanDecorationUtils.getDirectionByItemPosition(activity.decorationBeanList,position)==2) {
            // Direction 0 or 2 gets a full third of the screen width with no side margins. Any
            // other direction gets a third minus 10 px, with 5 px on each side. Both cases take
            // the same space: on a 1080 px screen, 360 = 350 + 5 + 5.
            GridLayoutManager.LayoutParams itemParams1 = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            itemParams1.width = activity.getResources().getDisplayMetrics().widthPixels / 3;
            itemParams1.leftMargin = 0;
            itemParams1.rightMargin = 0;
            itemParams1.bottomMargin = 5;
        } else {
            GridLayoutManager.LayoutParams itemParams1 = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            itemParams1.width = activity.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            itemParams1.leftMargin = 5;
            itemParams1.rightMargin = 5;
            itemParams1.bottomMargin = 5;
        }

        //图片缩略图
        GlideApp.with(activity).load(Uri.fromFile(new File(photoBeanList.get(position).getPath()))).placeholder(R.mipmap.image_loading).into(viewHolder.photoIv);

        String resolution = photoBeanList.get(position).getResolution();
        String fileCreateTime = photoBeanList.get(position).getFileCreateTime();
        if (resolution != null) {
            // Keeps the text after the last "x" and appends "P", so "1920x1080" shows "1080P". A
            // string with no "x" gives -1 + 1 = 0, so the whole string is kept.
            String substring = resolution.substring(resolution.lastIndexOf("x") + 1, resolution.length());
            String videoResolution = substring + "P";
            // Visibility is set in both branches because a recycled holder keeps the previous
            // row's state.
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(videoResolution);
        } else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        }
        if (fileCreateTime != null) {
            // Takes everything from the first space on, the space included, so only the part after
            // the date remains. A non-null value with no space gives indexOf -1, and substring
            // then throws.
            String videoCreateTime = fileCreateTime.substring(fileCreateTime.indexOf(" "), fileCreateTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(videoCreateTime);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // The click listener is replaced on every bind and captures this bind's position; it
        // passes null and false along with the position.
        viewHolder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, position, false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoBeanList == null ? 0 : photoBeanList.size();
    }

    public void setData(java.util.List<PhotoBean> photoBeanList) {
        // A null list empties the grid. The caller's list is kept by reference, so later edits to
        // it appear only after another notify call.
        this.photoBeanList = photoBeanList;
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_photo) public ImageView photoIv;
        @BindView(R.id.tv_resolution) public TextView resolutionTv;
        @BindView(R.id.tv_time) public TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the three @BindView fields through
            // ChoosePhotoAdapter$ViewHolder_ViewBinding; the returned Unbinder is not kept.
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * While no listener is set, thumbnail taps do nothing.
     */
    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
