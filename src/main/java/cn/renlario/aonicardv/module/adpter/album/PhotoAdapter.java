/*
 * Fills a three-column photo grid from a list of PhotoBean objects and keeps track of their
 * selection. The owning PhotoFragment supplies the context, the resources and the decoration list
 * that sets each cell's width and margins. Edit mode and select-all arrive as EventBus events, and
 * only the adapter of the visible fragment acts on them. When the user changes a check box, the
 * bean is updated and a SelectEvent is posted. Taps and long presses go to listeners set from
 * outside.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.AllSelectEvent;
import cn.renlario.aonicardv.event.EditEvent;
import cn.renlario.aonicardv.event.SelectEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.ui.album.PhotoFragment;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoAdapter extends RecyclerView.Adapter{
    /**
     * Stays null until setData runs. getItemCount reports zero while it is null, but an
     * AllSelectEvent iterates the list, so it must be set before one arrives.
     */
    private List<PhotoBean> photoBeanList;
    private PhotoFragment fragment;
    /**
     * Changed only by EditEvent. Each bind reads it to show or hide the check box, and the click
     * listeners read it when a tap happens.
     */
    private boolean isEditMode;
    private OnAlbumItemClickListener onItemClickListener;

    private OnAlbumItemLongClickListener onItemLongClickListener;

    public PhotoAdapter(PhotoFragment fragment) {
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo,parent,false);
        // AutoUtils.autoSize runs once for each created view, not on each bind.
        AutoUtils.autoSize(view);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;

        // 当分隔线的方向不为0和2时 则给item设置左右外边距 同时重新设置item的宽度
        if (AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList,position) != 0 &&
                AoniBeanDecorationUtils.getDirectionByItemPosition(fragment.decorationBeanList,position) != 2 ) {
            // These cells shrink by 10 px and take 5 px side margins, so cell plus margins still
            // span a third of the screen. On a 1080 px display that is 350 + 5 + 5 = 360.
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            params.width = fragment.getResources().getDisplayMetrics().widthPixels / 3 - 10;
            params.leftMargin = 5;
            params.rightMargin = 5;

            //重新设置底部间距
            params.bottomMargin = 5;
        }else {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            // The other cells take the full third with no side margins, 360 px on the same
            // display. Both branches set every margin they touch, so a recycled cell never keeps
            // values from the other branch.
            params.width = fragment.getResources().getDisplayMetrics().widthPixels / 3;
            params.leftMargin = 0;
            params.rightMargin = 0;

            //重新设置底部间距
            params.bottomMargin = 5;
        }

        // Photos load from the bean's local file path, which must be non-null because it is
        // wrapped in a File.
        GlideApp.with(fragment.getContext())
                .load(Uri.fromFile(new File(photoBeanList.get(position).getPath())))
                .placeholder(R.mipmap.image_loading)
                .into(viewHolder.photoIv);
        String resolution = photoBeanList.get(position).getResolution();
        String time = photoBeanList.get(position).getFileCreateTime();

        if (resolution != null){
            // Keeps the text after the last 'x' and appends P, so '1920x1080' shows '1080P'. A
            // value without 'x' is shown whole with P added.
            resolution = resolution.substring(resolution.lastIndexOf("x") + 1, resolution.length()) + "P";
            viewHolder.resolutionTv.setVisibility(View.VISIBLE);
            viewHolder.resolutionTv.setText(resolution);
        }else {
            viewHolder.resolutionTv.setVisibility(View.GONE);
        }
        if (time != null){
            // Drops everything before the first space but keeps the space, so 'D 12:30:05' shows '
            // 12:30:05'. The value must contain a space.
            time = time.substring(time.indexOf(" "),time.length());
            viewHolder.timeTv.setVisibility(View.VISIBLE);
            viewHolder.timeTv.setText(time);
        }else {
            viewHolder.timeTv.setVisibility(View.GONE);
        }
        // The listener is attached before the check state is restored below. The isPressed guard
        // keeps those setChecked calls from changing the bean or posting events, so only a touch
        // on the box does either.
        viewHolder.selectCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewHolder.selectCb.isPressed()){
                    photoBeanList.get(position).setCheck(isChecked);
                    EventBus.getDefault().post(new SelectEvent(isChecked,photoBeanList.size()));
                }
            }
        });
        if (photoBeanList.get(position).isCheck()){
            viewHolder.selectCb.setChecked(true);
            viewHolder.mask.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.mask.setVisibility(View.GONE);
        }
        // Leaving edit mode unchecks the box on screen but leaves the bean's flag and the mask as
        // they were set above.
        if (isEditMode){
            viewHolder.selectCb.setVisibility(View.VISIBLE);
        }else {
            viewHolder.selectCb.setChecked(false);
            viewHolder.selectCb.setVisibility(View.GONE);
        }
        viewHolder.photoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap flips only the mask here. The check box, position and mode
                // are passed on to the listener.
                if (isEditMode){
                    if (viewHolder.mask.getVisibility() == View.GONE){
                        viewHolder.mask.setVisibility(View.VISIBLE);
                    }else {
                        viewHolder.mask.setVisibility(View.GONE);
                    }

                }
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(viewHolder.selectCb,position,isEditMode);
                }


            }
        });
        viewHolder.photoIv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onItemLongClickListener != null){
                    onItemLongClickListener.onItemLongClick(v,position,isEditMode);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return photoBeanList == null ? 0 : photoBeanList.size();
    }

    public void setData(List<PhotoBean> photoBeanList){
        this.photoBeanList = photoBeanList;
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EditEvent event) {
        // The pager gives a true user-visible hint only to the page currently shown, so adapters
        // on hidden album pages ignore the event.
        if (!fragment.getUserVisibleHint()) return;
        this.isEditMode = event.isEdit;
        notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AllSelectEvent event) {
        if (!fragment.getUserVisibleHint()) return;
        // Sets every bean's flag, then one full refresh redraws check boxes and masks from those
        // flags.
        for (PhotoBean photoBean : photoBeanList){
            photoBean.setCheck(event.isAllSelect);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnAlbumItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnAlbumItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * Each register must be matched by unregisterEventBusForAdapter, since EventBus rejects
     * registering the same object twice.
     */
    public void registerEventBusForAdapter(){
        EventBus.getDefault().register(this);
    }

    public void unregisterEventBusForAdapter(){
        EventBus.getDefault().unregister(this);
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.iv_photo)
        public ImageView photoIv;
        @BindView(R.id.tv_resolution)
        public TextView resolutionTv;
        @BindView(R.id.tv_time)
        public TextView timeTv;
        @BindView(R.id.cb_select)
        public CheckBox selectCb;
        @BindView(R.id.mask)
        View mask;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
