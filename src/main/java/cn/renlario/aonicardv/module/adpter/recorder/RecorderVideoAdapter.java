/*
 * Shows the video thumbnails of a recorder album in a three-column grid, binding each VideoBean to
 * an item with resolution, time, download badge, selection checkbox and mask. Row geometry comes
 * from the fragment's decorationBeanList through AoniBeanDecorationUtils. Thumbnails and media
 * info are read from the local cache path CacheManager derives from each video path. Edit mode and
 * select-all state arrive as EventBus events, which reach this adapter only between
 * registerEventBusForAdapter and unregisterEventBusForAdapter. User checkbox changes are written
 * back into the beans and announced with a SelectEvent.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import cn.renlario.aonicardv.module.ui.recorder.RecorderVideoFragment;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * RecorderVideoFragment的视频适配器
 */
public class RecorderVideoAdapter extends RecyclerView.Adapter {
    /**
     * Bound by reference and replaced by setData, so beans are the ones the caller holds and their
     * check and load flags are written in place; null means an empty list.
     */
    private List<VideoBean> videoBeanList;
    /**
     * Starts false and is changed only by an EditEvent received while the fragment is visible.
     */
    private boolean isEditMode;
    private OnAlbumItemClickListener onItemClickListener;
    private OnAlbumItemLongClickListener onItemLongClickListener;
    /**
     * Supplies the decoration list, resources, context and visibility hint used during binding and
     * event handling.
     */
    private RecorderVideoFragment fragment;

    public RecorderVideoAdapter(List<VideoBean> videoBeanList, RecorderVideoFragment fragment) {
        this.videoBeanList = videoBeanList;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent,
                false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates this adapter's ViewHolder.
        final ViewHolder viewHolder = (ViewHolder) holder;

        //方向为0和2的条目不留左右边距
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList,
                position) == 0 || AoniBeanDecorationUtils.getDirectionByItemPosition(fragment
                .decorationBeanList, position) == 2) {
            // Both branches give the same total cell width: with widthPixels 1080 this one is 360
            // wide with no side margins, the other 350 wide plus 5 and 5 margins, also 360.
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            layoutParams.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 5;

        } else {
            GridLayoutManager.LayoutParams layoutParams = (GridLayoutManager.LayoutParams)
                    holder.itemView.getLayoutParams();
            layoutParams.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 -
                    10;
            layoutParams.leftMargin = 5;
            layoutParams.rightMargin = 5;
            layoutParams.bottomMargin = 5;
        }

        // The cache path feeds both the exif media info here and the thumbnail file check further
        // down.
        String cachePath = CacheManager.getCachePath(videoBeanList.get(position).getPath());
        //分辨率和拍摄时间的获取
        CarControl.CarDvThumbnailMediaInfo cacheDvThumbnailMediaInfo =
                CacheManager.getMediaInfoFromExif(cachePath);
        if (cacheDvThumbnailMediaInfo != null) {
            String resolution = cacheDvThumbnailMediaInfo.resolution;
            String time = cacheDvThumbnailMediaInfo.file_time;
            //分辨率
            String resolutionStr = "";
            if (resolution != null) {
                // Keeps the text after the last "x", so "1920x1080" shows "1080P"; with no "x"
                // lastIndexOf gives -1, so the whole string gets the "P".
                resolutionStr = resolution.substring(resolution.lastIndexOf("x") + 1,
                        resolution.length()) + "P";
                viewHolder.resolutionTv.setVisibility(View.VISIBLE);
                viewHolder.resolutionTv.setText(resolutionStr);
            } else {
                viewHolder.resolutionTv.setVisibility(View.GONE);
            }
            //拍摄时间
            String timeStr = "";
            if (time != null) {
                // The kept part starts with the first space, so "A B" becomes " B". With no
                // space, the whole string is kept.
                timeStr = time.substring(Math.max(0, time.indexOf(" ")), time.length());
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(timeStr);
            } else {
                viewHolder.timeTv.setVisibility(View.GONE);
            }
        } else {
            // Both labels are hidden when there is no cached media info, so a recycled holder
            // never keeps the previous item's text.
            viewHolder.resolutionTv.setVisibility(View.GONE);
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        //图片被勾选的监听
        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Only a touch counts: the setChecked calls below fire this listener too, but the
                // button is not pressed then, so binding never changes the bean or posts a
                // SelectEvent.
                if (viewHolder.selectCb.isPressed()) {
                    videoBeanList.get(position).setCheck(checked);
                    //发送选择事件
                    EventBus.getDefault().post(new SelectEvent(checked, videoBeanList.size()));
                }
            }
        });
        // The bean's flag is applied after the listener is set, so the mask and checkbox match the
        // stored state on every rebind.
        if (videoBeanList.get(position).isCheck()) {
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }
        //如果是编辑模式，checkBox显示，不是不显示
        if (isEditMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode the box is cleared only visually; the bean keeps its flag because
            // the listener ignores changes that are not pressed.
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }

        //图片的单击监听
        viewHolder.videoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //如果是编辑模式，则实现选择
                if (isEditMode) {
                    // Only the mask is toggled here; the checkbox is handed to the click listener
                    // along with the position and mode.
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
        //图片的长按监听
        viewHolder.videoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long clicks are always consumed, even when no listener is set, so no click
                // follows them.
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(view, position, isEditMode);
                }
                //返回true表示长按事件已被消费
                return true;
            }
        });

        // The thumbnail exists only once the cached file is on disk; the bean's load status
        // records which case was shown.
        File file = new File(cachePath);
        if (file.exists()) {
            //设置预览图
            videoBeanList.get(position).setLoadStatus(true);
            GlideApp.with(fragment.getContext()).load(file).placeholder(R.mipmap.image_loading)
                    .into(viewHolder.videoIv);
        } else {
            //设置正在加载的图片
            videoBeanList.get(position).setLoadStatus(false);
            // Clearing first stops a pending Glide load from a recycled holder replacing the
            // loading image.
            GlideApp.with(fragment.getContext()).clear(viewHolder.videoIv);
            viewHolder.videoIv.setImageResource(R.mipmap.image_loading);
        }

        //设置下载状态的显示
        viewHolder.downloadStatusTv.setVisibility(View.GONE);
        if (videoBeanList.get(position).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            viewHolder.downloadStatusTv.setText(R.string.recorder_album_downloaded);
            viewHolder.downloadStatusTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Does not notify; the caller must refresh the adapter after swapping the list.
     */
    public void setData(List<VideoBean> videoBeanList) {
        this.videoBeanList = videoBeanList;
    }

    @Override
    public int getItemCount() {
        //列表为空时返回0
        if (videoBeanList == null) {
            return 0;
        } else {
            return videoBeanList.size();
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the slot and not the bean.
        return i;
    }

    /**
     * Looks up every child view once per inflated item so binding only sets values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public CheckBox selectCb;
        public ImageView videoIv;
        public TextView resolutionTv;
        public TextView timeTv;
        public TextView downloadStatusTv;
        public View mask;

        public ViewHolder(View view) {
            super(view);
            videoIv = view.findViewById(R.id.iv_video);
            resolutionTv = view.findViewById(R.id.tv_resolution);
            timeTv = view.findViewById(R.id.tv_time);
            downloadStatusTv = view.findViewById(R.id.tv_download_status);
            selectCb = view.findViewById(R.id.cb_select);
            mask = view.findViewById(R.id.mask);
        }
    }

    //EventBus发布消息的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditEvent editEvent) {
        //通过EventBus去更新选择框数据的时候，需要判断当前Fragment是不是当前可见的界面
        if (!fragment.getUserVisibleHint()) {
            // Events from a hidden fragment are ignored, so only the visible page changes mode.
            return;
        }
        isEditMode = editEvent.isEdit;
        //所有的选择框状态都设置为未勾选状态
        if (videoBeanList != null) {
            // Entering or leaving edit mode always starts with nothing checked, and
            // notifyDataSetChanged rebinds every visible item with the new mode.
            for (VideoBean videoBean : videoBeanList) {
                videoBean.setCheck(false);
            }
        }
        notifyDataSetChanged();
    }

    //EventBus发布消息的监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectEvent allSelectEvent) {
        // Sets every bean to the requested state, and only when the list exists and the fragment
        // is visible.
        if (null != videoBeanList && fragment.getUserVisibleHint()) {
            //根据全选或者取消全选的状态值改变选择框的状态
            for (VideoBean videoBean : videoBeanList) {
                videoBean.setCheck(allSelectEvent.isAllSelect);
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void registerEventBusForAdapter() {
        // Must be paired with unregisterEventBusForAdapter; until it runs, the two onMessageEvent
        // handlers receive nothing.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBusForAdapter() {
        EventBus.getDefault().unregister(this);
    }

}
