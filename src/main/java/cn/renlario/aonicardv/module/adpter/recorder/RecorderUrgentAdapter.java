/*
 * Shows the recorder's urgent videos in a grid, three cells across. Each bind sizes the cell from
 * the decoration direction, reads resolution and capture time from the cached thumbnail's EXIF,
 * and loads the thumbnail through Glide. It also reflects selection with a checkbox and mask, and
 * marks downloaded files. Edit mode and select-all arrive as EventBus events on the main thread
 * and are ignored while the fragment is not visible. Handling them needs
 * registerEventBusForAdapter, paired with unregisterEventBusForAdapter. User checkbox taps update
 * the bean and post a SelectEvent.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.VideoBean;
import cn.renlario.aonicardv.event.AllSelectEvent;
import cn.renlario.aonicardv.event.EditEvent;
import cn.renlario.aonicardv.event.SelectEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.recorder.RecorderUrgentFragment;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderUrgentAdapter extends RecyclerView.Adapter {

    /**
     * The list is held by reference. setData replaces it without notifying, and a null list gives
     * 0 items.
     */
    private List<VideoBean> videoBeanList;
    /**
     * Changed only by EditEvent. It decides whether the checkbox is shown and how taps are
     * reported.
     */
    private boolean isEditMode;
    private OnAlbumItemClickListener onItemClickListener;
    private OnAlbumItemLongClickListener onItemLongClickListener;
    /**
     * Provides decorationBeanList, screen metrics, the Glide context and the visibility flag
     * checked by the event handlers.
     */
    private RecorderUrgentFragment fragment;

    public RecorderUrgentAdapter(List<VideoBean> videoBeanList, RecorderUrgentFragment fragment) {
        this.videoBeanList = videoBeanList;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_video, parent, false);

        // Rescales the row's text sizes and dimensions to the screen through AutoLayout.
        AutoUtils.autoSize(itemView);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        // 此处为实现边界填充
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList, position) == 0
                || AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList, position) == 2) {
            // For direction 0 or 2 the cell is a full third of the screen width with no side
            // margins.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // 设置布局参数
            lp.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;// 屏幕宽度/每行子项数目
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.bottomMargin = 5;
        } else {
            // Other cells shrink by 10 px and take 5 px on each side, so they still use a third of
            // the width. On a 1080 px screen that is 350 + 5 + 5 = 360.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // 设置布局参数
            lp.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 - 10;// 屏幕宽度/每行子项数目
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            lp.bottomMargin = 5;
        }

        // 设置视频的信息
        String path = videoBeanList.get(position).getPath(); // 读取路径对应的缓存
        // Metadata comes from the EXIF of the cached thumbnail file. A null result hides both
        // labels.
        CarControl.CarDvThumbnailMediaInfo mediaInfo = CacheManager.getMediaInfoFromExif
                ((CacheManager.getCachePath(path)));
        if (mediaInfo != null) {
            String resolution = mediaInfo.resolution;
            String filetime = mediaInfo.file_time;

            if (resolution != null) {// 以x作为分割线
                // Keeps the text after the last "x" and appends "P", so "7680x2160" becomes
                // "2160P". With no "x", lastIndexOf gives -1, the whole string is kept, and "P" is
                // appended.
                String s = resolution.substring(resolution.lastIndexOf("x") + 1, resolution.length()) + "P";// 7680x2160
                viewHolder.resolutionTv.setVisibility(View.VISIBLE);
                viewHolder.resolutionTv.setText(s);
            } else
                viewHolder.resolutionTv.setVisibility(View.GONE);

            if (filetime != null) {// 只要后面的拍摄时间
                // Drops everything before the first space but keeps the space itself. With no
                // space, indexOf gives -1, max turns it into 0, and the full string is shown.
                String s = filetime.substring(Math.max(0, filetime.indexOf(" ")), filetime.length());
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(s);
            } else
                viewHolder.timeTv.setVisibility(View.GONE);
        } else {
            // 分辨率以及录制时间不显示
            viewHolder.resolutionTv.setVisibility(View.GONE);
            viewHolder.timeTv.setVisibility(View.GONE);
        }


        // The listener is attached before the setChecked calls below. The isPressed check makes
        // only user taps update the bean and post a SelectEvent, not those programmatic changes.
        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewHolder.selectCb.isPressed()) {

                    videoBeanList.get(position).setCheck(isChecked);
                    // The event carries the new state and the total item count.
                    EventBus.getDefault().post(new SelectEvent(isChecked, videoBeanList.size()));
                }
            }
        });

        // The mask mirrors the bean's check flag.
        if (videoBeanList.get(position).isCheck()) {
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }

        if (isEditMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode the checkbox is unchecked and hidden. The bean's flag is not
            // touched here.
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }

        viewHolder.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap only toggles the mask. Updating the bean is left to the item
                // click listener, which receives the checkbox.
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
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });

        String cachePath = CacheManager.getCachePath(videoBeanList.get(position).getPath());

        File file = new File(cachePath);
        if (file.exists()) {
            // The load status flag records whether a cached thumbnail exists for this item.
            videoBeanList.get(position).setLoadStatus(true);
            GlideApp.with(fragment.getContext())
                    .load(file)
                    .placeholder(R.mipmap.image_loading)
                    .into(viewHolder.videoIv);

        } else {
            videoBeanList.get(position).setLoadStatus(false);
            // Clearing cancels any Glide load still pending for this recycled view, so it cannot
            // replace the placeholder set next.
            GlideApp.with(fragment.getContext()).clear(viewHolder.videoIv);
            viewHolder.videoIv.setImageResource(R.mipmap.image_loading);
        }

        // Hidden first because views are recycled; only completed downloads show the label again.
        viewHolder.downloadStatusTv.setVisibility(View.GONE);

        // 已下载
        if (videoBeanList.get(position).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            viewHolder.downloadStatusTv.setText(R.string.recorder_album_downloaded);
            viewHolder.downloadStatusTv.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Does not notify RecyclerView; the caller must do that.
     */
    public void setData(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    /**
     * Entering or leaving edit mode clears every selection, then rebinds all rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditEvent event) {
        // 如果不在当前显示的页面，跳过所有操作
        if (!fragment.getUserVisibleHint()) {
            return;
        }

        isEditMode = event.isEdit;

        for (VideoBean videoBean : videoBeanList) {
            videoBean.setCheck(false);
        }

        notifyDataSetChanged();
    }

    /**
     * Sets every item's check flag to the event's value and rebinds, so checkboxes and masks
     * follow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectEvent event) {
        // 如果没有数据或不在当前显示的页面，跳过所有操作
        if (videoBeanList == null || !fragment.getUserVisibleHint()) {
            return;
        }

        for (VideoBean videoBean : videoBeanList) {
            videoBean.setCheck(event.isAllSelect);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return videoBeanList == null ? 0 : videoBeanList.size();
    }

    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * EventBus keeps a reference to this adapter and delivers events until
     * unregisterEventBusForAdapter is called.
     */
    public void registerEventBusForAdapter() {
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBusForAdapter() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up each child view once when the row is inflated. onBindViewHolder then reuses them
     * for every item it binds.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView videoIv;
        public TextView resolutionTv;
        public TextView timeTv;
        public TextView downloadStatusTv;
        public CheckBox selectCb;
        public View mask;

        public ViewHolder(View itemView) {
            super(itemView);
            videoIv = (ImageView) itemView.findViewById(R.id.iv_video);
            resolutionTv = (TextView) itemView.findViewById(R.id.tv_resolution);
            timeTv = (TextView) itemView.findViewById(R.id.tv_time);
            downloadStatusTv = (TextView) itemView.findViewById(R.id.tv_download_status);
            selectCb = (CheckBox) itemView.findViewById(R.id.cb_select);
            mask = itemView.findViewById(R.id.mask);
        }
    }
}
