/*
 * Shows local video files as a grid for SelectVideoActivity, with a thumbnail, a resolution label
 * and a time label in each cell. setData stores the VideoBean list and redraws; getItemCount is
 * zero before that. onBindViewHolder picks each cell's width and margins from the screen width and
 * from the activity's decorationBeanList at the same adapter position. It then loads the thumbnail
 * through Glide from the file path and fills the labels. Thumbnail taps go to the listener set by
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
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.ui.plus.SelectVideoActivity;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

public class SelectVideoAdapter extends RecyclerView.Adapter{
    private SelectVideoActivity activity;
    /**
     * Null until setData is called, which getItemCount reports as zero items.
     */
    private List<VideoBean> videoBeanList;
    private OnAlbumItemClickListener onItemClickListener;

    public SelectVideoAdapter(SelectVideoActivity activity) {
        this.activity = activity;
    }

    public void setData(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        // Inflating against the parent without attaching it gives GridLayoutManager params that
        // the bind step casts and edits.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video,parent,false);// 创建一个View
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);

        //根据屏幕宽度动态设置图片的宽度和边距
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(activity.decorationBeanList, position)==0
                || AoniBeanDecorationUtils.getDirectionByItemPosition(activity.decorationBeanList,position)==2) {
            // Cells with direction 0 or 2 span width/3 with no side margins. Others span width/3 -
            // 10 with 5 px margins on both sides, so each cell still fills a third: on a 720 px
            // screen, 240 versus 230 + 5 + 5.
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

        //视频缩略图
        GlideApp.with(activity).load(Uri.fromFile(new File(videoBeanList.get(position).getPath()))).placeholder(R.mipmap.image_loading).into(viewHolder.videoIv);

        String resolution = videoBeanList.get(position).getResolution();
        String fileCreateTime = videoBeanList.get(position).getFileCreateTime();
        if (resolution != null) {
            // Keeps what follows the last "x" and adds "P": "1280x720" becomes "720P". With no
            // "x", the index is 0 and the full string is kept.
            String substring = resolution.substring(resolution.lastIndexOf("x") + 1, resolution.length());
            String videoResolution = substring + "P";
            // Both branches set visibility, because recycled holders carry the previous row's
            // setting.
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(videoResolution);
        } else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        }
        if (fileCreateTime != null) {
            // The label keeps the leading space and everything after it, dropping the date part. A
            // value with no space makes indexOf return -1, and substring then throws.
            String videoCreateTime = fileCreateTime.substring(fileCreateTime.indexOf(" "), fileCreateTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(videoCreateTime);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // A new listener replaces the old one on each bind and reports the position captured here,
        // with null and false as its other arguments.
        viewHolder.videoIv.setOnClickListener(new View.OnClickListener() {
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
        // A null list counts as an empty grid.
        return videoBeanList == null ? 0 : videoBeanList.size();
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_video)
        public ImageView videoIv;
        @BindView(R.id.tv_resolution)
        public TextView resolutionTv;
        @BindView(R.id.tv_time)
        public TextView timeTv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binds the three annotated fields through SelectVideoAdapter$ViewHolder_ViewBinding
            // without keeping the Unbinder.
            ButterKnife.bind(this,itemView);
        }
    }

    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        // A null listener, or none set, leaves thumbnail taps without effect.
        this.onItemClickListener = onItemClickListener;
    }
}
