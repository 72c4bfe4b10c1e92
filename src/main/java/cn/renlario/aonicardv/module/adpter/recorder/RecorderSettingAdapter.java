/*
 * Shows the camera's setting items as rows in a RecyclerView. setData supplies the list. Binding
 * looks up each key's name, icon and option labels through CarControlSettings. It then lays the
 * row out either as an on/off switch or as a value with a "more" marker. Tapping a switch sends
 * the new value to the device through CarControl while the activity's progress dialog is shown.
 * Taps on any row go to onItemClickListener by position. Binding the screen_display row also sets
 * the global MyApplication.RtspDisplay, and isAvailabilityUpdate controls the badge on the
 * firmware update row.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnCommonRecycleItemClickListener;
import cn.renlario.aonicardv.module.ui.recorder.RecorderSettingActivity;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;
import cn.renlario.httpcontrolutil.CarControlSettings.SettingItem;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机的参数设置列表适配器
 */
public class RecorderSettingAdapter extends RecyclerView.Adapter {

    /**
     * Holds the caller's list itself, not a copy. It is null until setData is called, and
     * getItemCount then reports 0.
     */
    private List<SettingItem> settingItemList;
    /**
     * Supplies the resources for the switch images and the progress dialog shown while a switch
     * change is sent.
     */
    private RecorderSettingActivity recorderSettingActivity;
    /**
     * Read only when the firmware update row is bound.
     */
    private boolean isAvailabilityUpdate; // 是否有新版本可升级

    public OnCommonRecycleItemClickListener onItemClickListener;

    /**
     * Replaces the list by reference and asks RecyclerView to rebind every row.
     */
    public void setData(List<SettingItem> settingItemList) {
        List<SettingItem> settingList = new ArrayList<>();

        this.settingItemList = settingItemList;

        this.notifyDataSetChanged();
        this.notifyDataSetChanged();
    }

    /**
     * Rebinding all rows is what shows or hides the update badge on the firmware row.
     */
    public void setAvailabilityUpdate(boolean isAvailabilityUpdate) {
        this.isAvailabilityUpdate = isAvailabilityUpdate;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter displays, so edits to it show up on the next rebind.
     */
    public List<SettingItem> getSettingItemList() {
        return settingItemList;
    }

    public RecorderSettingAdapter(RecorderSettingActivity recorderSettingActivity) {
        this.recorderSettingActivity = recorderSettingActivity;
    }


    /**
     * These fields are filled by RecorderSettingAdapter$ViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layout_root)
        RelativeLayout rootLayout;
        @BindView(R.id.tv_setting_name)
        TextView settingNameTv; // 参数设置名称
        @BindView(R.id.tv_value)
        TextView valueTv; // 参数设置的值
        @BindView(R.id.tv_more)
        TextView moreTv; // 跳转指定设置界面
        @BindView(R.id.tv_icon)
        TextView iconTv; // 更新版本提示标签
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.switch_button)
        ImageView switchButton;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false, so RecyclerView itself adds the row while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate
                (R.layout.item_recorder_setting, parent, false);

        // Rescales the inflated row's sizes to the screen through AutoLayout.
        AutoUtils.auto(itemView);

        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {

        return settingItemList == null ? 0 : settingItemList.size();
    }

    /**
     * Returns null when no list is set or when position is at or past the end, instead of letting
     * the list throw.
     */
    public CarControlSettings.SettingItem getItem(int position) {

        if (settingItemList != null && position < settingItemList.size()) {
            return settingItemList.get(position);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;
        final SettingItem settingItem = settingItemList.get(position);
        // A null entry leaves the row's views exactly as they were.
        if (settingItem == null) {
            return;
        }
        // A null result means the key has no display resources, so the name text and icon are not
        // set.
        CarControlSettings.SettingItemGuiResource settingItemGuiResource = CarControlSettings.getSettingItemGuiResource(settingItem.settingItemKey);

        if (settingItemGuiResource != null) {

            viewHolder.settingNameTv.setText(settingItemGuiResource.settingItemDisplayStrId);

            Drawable drawableLeft = MyApplication.getInstance().getResources().
                    getDrawable(settingItemGuiResource.settingItemDisplayIconId);

            // setCompoundDrawables draws a drawable only within the bounds already set on it, so
            // the bounds are set to its minimum size first.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            viewHolder.settingNameTv.setCompoundDrawables(drawableLeft, null, null, null);
        }

        // Rows are recycled, so the badge is hidden first and only the firmware row with an update
        // pending shows it again.
        viewHolder.iconTv.setVisibility(View.GONE);

        // A row is a switch only when the item has exactly two options and its current value is
        // "on" or "off". For example, options [on, off] with value "on" shows the open switch
        // image. Any other value falls through to the value layout.
        if (settingItemList.get(position).settingItemOptions != null
                && settingItemList.get(position).settingItemOptions.size() == 2
                && ("on".equals(settingItem.settingItemValue) || "off".equals(settingItem.settingItemValue))) {

            // 开关型参数
            viewHolder.layout.setVisibility(View.GONE);
            viewHolder.switchButton.setVisibility(View.VISIBLE);
            // A one-element array lets the click listener flip a state it captured, since captured
            // locals must stay effectively final.
            final boolean[] isCheck = {false};
            if ("on".equals(settingItem.settingItemValue)) {
                isCheck[0] = true;
                viewHolder.switchButton.setImageDrawable(recorderSettingActivity.getResources().getDrawable(R.mipmap.switch_btn_open));

            } else {
                isCheck[0] = false;
                viewHolder.switchButton.setImageDrawable(recorderSettingActivity.getResources().getDrawable(R.mipmap.switch_btn_close));
            }

            // The image is swapped before the state is flipped, so it shows the state being
            // switched to. A request goes out only when the new value differs from the stored one.
            viewHolder.switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewHolder.switchButton.setImageDrawable(
                            isCheck[0] ? recorderSettingActivity.getResources().getDrawable(R.mipmap.switch_btn_close) :
                                    recorderSettingActivity.getResources().getDrawable(R.mipmap.switch_btn_open));


                    isCheck[0] = !isCheck[0];
                    String value = isCheck[0] ? "on" : "off";
                    if (!value.equals(settingItem.settingItemValue)) {
                        // The local item takes the new value before the device answers, so a later
                        // rebind shows it whatever the result code.
                        settingItem.settingItemValue = value;// 更新ItemValue
                        recorderSettingActivity.progressDialog.show();
                        CarControl.doSetSettingItemValue(settingItem.settingItemKey, value, new CarControl.OnCarControlCallback() {
                            @Override
                            public void OnCommandCallback(int code, CarControl.CommandResponseInfo commandResponseInfo) {
                                // The dialog is dismissed for every result code; the code is not
                                // checked here.
                                recorderSettingActivity.progressDialog.dismiss();
                            }
                        });
                    }
                }
            });
        } else {
            // Value layout: the switch is hidden and the value and "more" marker are shown.
            viewHolder.layout.setVisibility(View.VISIBLE);
            viewHolder.switchButton.setVisibility(View.GONE);
            viewHolder.moreTv.setVisibility(View.VISIBLE);

            // The raw value shown here stays unless an option label replaces it below.
            viewHolder.valueTv.setText(settingItem.settingItemValue); // 默认先显示原始值

            // 屏显设置决定预览显示的路数
            if (settingItem.settingItemKey.equals("screen_display")) {
                // Sets the global preview channel count while binding: "both" gives 2, "rear"
                // gives 1, and any other value gives 0.
                if (settingItem.settingItemValue.equals("both")) {// 前后路
                    Log.d("llcTest", "----------------双路");
                    MyApplication.RtspDisplay = 2;

                } else if (settingItem.settingItemValue.equals("rear")) {// 后路
                    Log.d("llcTest", "----------------后路");
                    MyApplication.RtspDisplay = 1;

                } else {// 前路
                    Log.d("llcTest", "----------------前路");
                    MyApplication.RtspDisplay = 0;

                }
            }

            // 水印不显示值
            if (settingItem.settingItemKey.equals("stamp")) {
                // The stamp row shows no value, only its name and marker.
                viewHolder.valueTv.setVisibility(View.GONE);
            } else {
                viewHolder.valueTv.setVisibility(View.VISIBLE);
            }

            // 数值型参数直接显示原始值
            if (!settingItem.settingItemKey.equals("stamp")) {
                // For keys other than ev and outside group 3, the raw value is mapped to its
                // option label. If no label is found, the raw text set above stays.
                if (!settingItem.settingItemKey.equals("ev") && (settingItemGuiResource.settingItemGroupId != 3)) {
                    CarControlSettings.SettingOptionGuiResource settingOptionGuiResource =
                            CarControlSettings.getSettingOptionGuiResourceByKey(settingItem.settingItemKey, settingItem.settingItemValue);
                    if (settingOptionGuiResource != null) {
                        viewHolder.valueTv.setText(settingOptionGuiResource.settingOptionDisplayStrId);
                    }
                } else {
                    viewHolder.valueTv.setText(settingItem.settingItemValue);

                    // 没有更多的连接
                    if (settingItemGuiResource.settingItemGroupId == 3) {
                        // Group 3 rows show only a value, with no "more" marker.
                        viewHolder.moreTv.setVisibility(View.GONE);
                    }

                    // 更新固件与应用
                    if (settingItem.settingItemKey.equals("setting_item_firmware_update")) {
                        if (isAvailabilityUpdate) {
                            // The badge appears only on the firmware update row, and only while
                            // isAvailabilityUpdate is true.
                            viewHolder.iconTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }

        // The whole row reports the position it was bound with.
        viewHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnItemClick(position);
                }
            }
        });
    }

    /**
     * 条目点击事件
     */
    public void setOnItemClickListener(OnCommonRecycleItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
