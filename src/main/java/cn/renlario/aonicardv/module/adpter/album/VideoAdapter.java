/*
 * Fills a grid of VideoBean items, one cell each, with a thumbnail, a resolution label, a time
 * label, a selection checkbox and a mask. Each cell's width and margins come from a direction that
 * AoniBeanDecorationUtils looks up in the owning VideoFragment's decoration list. EditEvent and
 * AllSelectEvent arrive over EventBus once registerEventBusForAdapter has been called, and they
 * are acted on only while the fragment is user-visible. Checkbox presses update the bean and post
 * a SelectEvent, while taps and long presses go to the listeners with the position and edit flag.
 */
package cn.renlario.aonicardv.module.adpter.album;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.AllSelectEvent;
import cn.renlario.aonicardv.event.EditEvent;
import cn.renlario.aonicardv.event.SelectEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.album.VideoFragment;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoAdapter extends RecyclerView.Adapter {

    /**
     * This holds the caller's list itself, and check flags are written into its beans. It is null
     * until setData, and getItemCount reports zero meanwhile.
     */
    private List<VideoBean> videoBeanList;

    /**
     * The fragment provides the decoration list, the display width, the Glide context and the
     * visibility hint that gates events.
     */
    private VideoFragment fragment;

    private OnAlbumItemClickListener onItemClickListener;
    private OnAlbumItemLongClickListener onItemLongClickListener;

    /**
     * EditEvent is the only thing that sets this flag. Binding and the click listeners read it,
     * the latter when the click happens.
     */
    private boolean isEditMode;

    public VideoAdapter(VideoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Every row is rebound, since the new list may differ in any item.
     */
    public void setData(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        AutoUtils.auto(itemView);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // For directions 0 and 2 a cell is a third of the screen with no side margins; otherwise
        // it is a third minus 10 with 5 on each side. With a 720-pixel screen that gives 240, or
        // 230+5+5, so cells line up either way.
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList, position)==0 ||
                AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList, position)==2) {
            // The RecyclerView must use a GridLayoutManager for this cast to succeed.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.width = fragment.getResources().getDisplayMetrics().widthPixels/3;
            params.leftMargin = 0;
            params.rightMargin = 0;
            params.bottomMargin = 5;
        } else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.width = fragment.getResources().getDisplayMetrics().widthPixels/3 - 10;
            params.leftMargin = 5;
            params.rightMargin = 5;
            params.bottomMargin = 5;
        }
        String path = videoBeanList.get(position).getPath();
        String resolution = videoBeanList.get(position).getResolution();
        String fileCreateTime = videoBeanList.get(position).getFileCreateTime();

        // A null path makes the File constructor throw NullPointerException.
        Uri uri = Uri.fromFile(new File(path));
        GlideApp.with(fragment.getContext()).load(uri).placeholder(R.mipmap.image_loading).into(viewHolder.videoIv);

        if (resolution != null) {
            // The text after the last "x" is kept and "P" is added: "1280x720" becomes "720P".
            // Without an "x", the index is -1 and the whole string is kept.
            resolution = resolution.substring(resolution.lastIndexOf("x")+1, resolution.length())+"P";
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(resolution);
        } else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        }

        if (fileCreateTime != null) {
            // The text from the first space onward is kept, including that space. A value with no
            // space makes indexOf return -1, and substring throws.
            fileCreateTime = fileCreateTime.substring(fileCreateTime.indexOf(" "), fileCreateTime.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(fileCreateTime);
        } else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind so that it captures this bind's position. Only
        // user presses pass the isPressed check, so the setChecked calls during binding don't
        // change beans or post SelectEvents.
        viewHolder.selectCb.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewHolder.selectCb.isPressed()) {
                    videoBeanList.get(position).setCheck(isChecked);
                    EventBus.getDefault().post(new SelectEvent(isChecked, videoBeanList.size()));
                }
            }
        });

        // The bean's flag drives both the checkbox and the mask, which resets state left on a
        // recycled holder.
        if (videoBeanList.get(position).isCheck()) {
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }

        // When not editing, the checkbox is unchecked and hidden. The bean's flag and the mask
        // keep the values set just above.
        if (isEditMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }

        viewHolder.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While editing, a tap toggles only the mask. The listener receives the checkbox
                // and is left to change its state and the bean.
                if (isEditMode) {
                    if (viewHolder.mask.getVisibility() == View.GONE) {
                        viewHolder.mask.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.mask.setVisibility(View.GONE);
                    }
                }

                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(viewHolder.selectCb, position, isEditMode);
                }
            }
        });
        viewHolder.videoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(v, position, isEditMode);
                }
                // Consuming the long press keeps the same gesture from also triggering the click
                // listener.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return videoBeanList == null ? 0 : videoBeanList.size();
    }

    /**
     * This is delivered on the main thread. The visibility check limits mode changes to the
     * adapter of the page on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditEvent event) {
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        isEditMode = event.isEdit;
        notifyDataSetChanged();
    }

    /**
     * This applies the select-all state to every bean. It requires setData to have run, because a
     * null list cannot be iterated.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectEvent event) {
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        for (VideoBean videoBean:videoBeanList) {
            videoBean.setCheck(event.isAllSelect);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    /**
     * ButterKnife.bind fills these fields in the constructor, so they are only usable after
     * construction.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_video)
        public ImageView videoIv;

        @BindView(R.id.tv_resolution)
        public TextView resolutionTv;

        @BindView(R.id.tv_time)
        public TextView timeTv;

        @BindView(R.id.cb_select)
        public CheckBox selectCb;

        @BindView(R.id.mask)
        public View mask;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The adapter receives no events until this runs. Call unregisterEventBusForAdapter when done
     * so the bus releases this adapter.
     */
    public void registerEventBusForAdapter() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBusForAdapter() {
        EventBus.getDefault().unregister(this);
    }
}
