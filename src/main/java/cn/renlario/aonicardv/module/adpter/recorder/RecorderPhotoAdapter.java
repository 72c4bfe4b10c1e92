/*
 * Shows recorder photos in a grid of thirds. Each cell has a thumbnail from the local cache, a
 * resolution tag, a time tag, a downloaded label, and an edit-mode checkbox with a selection mask.
 * The photo fragment supplies the decoration list that sets each cell's width and margins. The
 * fragment's visibility also gates the EventBus handlers, so only the visible tab reacts to edit
 * and select-all broadcasts. Selection is stored in the PhotoBean check flag; user taps on a
 * checkbox update that flag and post a SelectEvent. The handlers only receive events between
 * registerEventBusForAdapter and unregisterEventBusForAdapter.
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
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.AllSelectEvent;
import cn.renlario.aonicardv.event.EditEvent;
import cn.renlario.aonicardv.event.SelectEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.recorder.RecorderPhotoFragment;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecorderPhotoAdapter extends RecyclerView.Adapter {

    private RecorderPhotoFragment fragment;
    private static String TAG = RecorderPhotoAdapter.class.getSimpleName();
    private List<PhotoBean> photoBeanList;
    private OnAlbumItemClickListener onItemClickListener;
    private OnAlbumItemLongClickListener onItemLongClickListener;

    /**
     * This flag is set only by EditEvent. Every bind reads it to show or hide the checkbox, and
     * the click handlers read it at tap time rather than at bind time.
     */
    private boolean isEditMode;

    /**
     * The list is stored as given, so select-all and checkbox taps write the check and load flags
     * directly into the caller's beans.
     */
    public RecorderPhotoAdapter(List<PhotoBean> photoBeanList, RecorderPhotoFragment fragment) {
        this.photoBeanList = photoBeanList;
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo, parent, false);
        // autoSize scales the inflated cell for the screen before it is wrapped in a holder.
        AutoUtils.autoSize(rootView);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // item布局的调整
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList, position) == 0
                || AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList, position) == 2) {
            // When the decoration value for this position is 0 or 2, the cell takes a full third
            // of the screen width with no side margins. For any other value, it gives up 10 pixels
            // to 5-pixel margins on each side. On a 1080-pixel screen, that means either 360 wide,
            // or 350 wide plus 5 + 5 of margin. Every cell gets a 5-pixel bottom margin.
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            lp.bottomMargin = 5;
        } else {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            lp.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            lp.leftMargin = 5;
            lp.rightMargin = 5;
            lp.bottomMargin = 5;
        }

        // 每张图片的右上角和右下角，时间和视频分辨率等信息
        PhotoBean photoBean = photoBeanList.get(position);
        // Resolution and time come from metadata stored with the cached thumbnail; when there is
        // none, both tags are hidden.
        String cachePath = CacheManager.getCachePath(photoBean.getPath());
        CarControl.CarDvThumbnailMediaInfo mediaInfoFromExif = CacheManager.getMediaInfoFromExif(cachePath);
        if (mediaInfoFromExif != null) {
            String resolution = mediaInfoFromExif.resolution;
            String file_time = mediaInfoFromExif.file_time;

            // 视频分辨率
            if (resolution != null) {
                // Keeps the part after the last 'x' and appends P, so "1920x1080" gives "1080P".
                // With no 'x', the whole string gets the P.
                String s = resolution.substring(resolution.lastIndexOf("x") + 1, resolution.length()) + "P";
                viewHolder.resolutionTv.setVisibility(View.VISIBLE);
                viewHolder.resolutionTv.setText(s);
            } else {
                viewHolder.resolutionTv.setVisibility(View.GONE);
            }
            // 时间
            if (file_time != null) {
                // Keeps everything from the first space on, including the space, so "A B" gives "
                // B". With no space, the whole string is kept.
                String s = file_time.substring(Math.max(0, file_time.indexOf(" ")), file_time.length());
                viewHolder.timeTv.setVisibility(View.VISIBLE);
                viewHolder.timeTv.setText(s);
            } else {
                viewHolder.timeTv.setVisibility(View.GONE);
            }
        } else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
            viewHolder.timeTv.setVisibility(View.GONE);
        }

        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
                // The isPressed check filters out setChecked calls made during binding. As a
                // result, only a real user tap updates the bean and posts a SelectEvent, which
                // carries the new state and the list size.
                if (viewHolder.selectCb.isPressed()) {
                    photoBeanList.get(position).setCheck(check);
                    EventBus.getDefault().post(new SelectEvent(check, photoBeanList.size()));
                }
            }
        });
        // The checkbox and mask mirror the bean's flag. Because the listener above ignores
        // unpressed changes, this setChecked call posts nothing.
        if (photoBeanList.get(position).isCheck()) {
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }

        if (isEditMode) {
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        } else {
            // Outside edit mode the box is unchecked and hidden, while the bean flag and the mask
            // set just above stay as they were.
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }

        viewHolder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode a tap toggles the mask straight away. The listener then receives
                // the checkbox, the bound position and the current mode.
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
        viewHolder.photoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onItemLongClickListener != null) {
                    onItemLongClickListener.onItemLongClick(view, position, isEditMode);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

        String cachePath1 = CacheManager.getCachePath(photoBeanList.get(position).getPath());
        File cacheFile = new File(cachePath1);

        // The load status records whether a cached thumbnail existed at the moment of binding.
        if (cacheFile.exists()) {
            photoBeanList.get(position).setLoadStatus(true);
            GlideApp.with(fragment.getContext())
                    .load(cacheFile)
                    .placeholder(R.mipmap.image_loading)
                    .into(viewHolder.photoIv);
        } else {
            photoBeanList.get(position).setLoadStatus(false);
            // Clearing cancels any Glide request still tied to this recycled view, so an older
            // load cannot overwrite the placeholder set next.
            GlideApp.with(fragment.getContext()).clear(viewHolder.photoIv);
            viewHolder.photoIv.setImageResource(R.mipmap.image_loading);
        }

        // The label is hidden first because holders are reused; only fully downloaded photos show
        // it again.
        viewHolder.downloadStatusTv.setVisibility(View.GONE);
        if (photoBeanList.get(position).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
            viewHolder.downloadStatusTv.setText(R.string.recorder_album_downloaded);
            viewHolder.downloadStatusTv.setVisibility(View.VISIBLE);
        }
    }

    public void setData(List<PhotoBean> photoBeanList) {
        // Swaps the list without notifying, so the caller must trigger a refresh for the grid to
        // change.
        this.photoBeanList = photoBeanList;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditEvent event) {
        // Edit events are broadcast to every subscriber, but only the adapter whose fragment is
        // visible to the user acts on them.
        if (!fragment.getUserVisibleHint()) {
            return;
        }
        isEditMode = event.isEdit;
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectEvent event) {
        if (photoBeanList == null || !fragment.getUserVisibleHint()) {
            return;
        }
        // Sets every bean to the requested state, then redraws so the checkboxes and masks match.
        for (PhotoBean item : photoBeanList) {
            item.setCheck(event.isAllSelect);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return photoBeanList == null ? 0 : photoBeanList.size();
    }

    public void setOnItemClickListener(OnAlbumItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void registerEventBusForAdapter() {
        // This must be called before the handlers above can receive events, and it must be paired
        // with unregister. EventBus rejects registering the same object twice.
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBusForAdapter() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so it changes whenever items shift.
        return i;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView resolutionTv;
        public ImageView photoIv;
        public TextView timeTv;
        public CheckBox selectCb;
        public TextView downloadStatusTv;
        public View mask;

        /**
         * Views are found by id directly, and any view that is missing stays null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            photoIv = itemView.findViewById(R.id.iv_photo);
            resolutionTv = itemView.findViewById(R.id.tv_resolution);
            timeTv = itemView.findViewById(R.id.tv_time);
            selectCb = itemView.findViewById(R.id.cb_select);
            downloadStatusTv = itemView.findViewById(R.id.tv_download_status);
            mask = itemView.findViewById(R.id.mask);
        }
    }
}
