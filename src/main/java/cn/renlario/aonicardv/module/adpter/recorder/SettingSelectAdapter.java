/*
 * Lists the possible values of one camera setting item and lets the user pick. In single mode a
 * marker shows the current value, and tapping a row sends the value through CarControl, then on
 * success stores it in the setting item, rebinds and closes the activity. In multiple mode each
 * row gets a checkbox, checked when its option appears in the comma-separated current value, and
 * every toggle asks the activity to recompute via settingMultipleValue. The setting item and the
 * activity's progress dialog are shared with SettingSelectActivity.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.recorder.SettingSelectActivity;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.CarControlSettings;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * 设置项选项列表的适配器
 */
public class SettingSelectAdapter extends RecyclerView.Adapter {
    private List<String> settingOptionValues;
    private CarControlSettings.SettingItem currentSettingItem;
    private SettingSelectActivity activity;
    private boolean isSingle;

    public SettingSelectAdapter(CarControlSettings.SettingItem currentSettingItem, boolean isSingle, SettingSelectActivity activity) {
        this.currentSettingItem = currentSettingItem;
        // The options list is the setting item's own list, not a copy made here.
        this.settingOptionValues = currentSettingItem.settingItemOptions;
        this.isSingle = isSingle;
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_select, parent,
                false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final String settingOptionValue = settingOptionValues.get(position);
        viewHolder.optionValueTv.setText(settingOptionValue);

        // For "ev" the raw option text is shown; other keys use a display string when one is
        // found, otherwise the raw text set above stays.
        if(!"ev".equals(currentSettingItem.settingItemKey)){
            //将设置项的值转换成可以用于页面显示的文字
            CarControlSettings.SettingOptionGuiResource gui = CarControlSettings.getSettingOptionGuiResourceByKey(
                    currentSettingItem.settingItemKey, settingOptionValue);
            if (gui != null) {
                viewHolder.optionValueTv.setText(gui.settingOptionDisplayStrId);
            }
        }else {
            viewHolder.optionValueTv.setText(currentSettingItem.settingItemOptions.get(position));
        }

        //单选的时候进入
        if (isSingle) {
            //判断当前的值是否和当前的某一个option值相同
            if (currentSettingItem.settingItemValue.equals(settingOptionValues.get(position))) {
                viewHolder.selectTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectTv.setVisibility(View.GONE);
            }
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (settingOptionValues.get(position) != null) {
                        //有发送请求，就直接显示出加载框
                        if (activity != null && activity.progressDialog != null) {
                            activity.progressDialog.show();
                        }
                        //下发设置命令
                        CarControl.doSetSettingItemValue(currentSettingItem.settingItemKey, settingOptionValues.get(position), new CarControl.OnCarControlCallback() {
                            @Override
                            public void OnCommandCallback(int code, CarControl.CommandResponseInfo
                                    commandResponseInfo) {
                                // Only rval 0 counts as success; the code argument is not
                                // examined.
                                if (commandResponseInfo.rval == 0) {
                                    // Storing the new value before notifyDataSetChanged moves the
                                    // marker to the chosen row.
                                    currentSettingItem.settingItemValue = settingOptionValues.get(position);
                                    notifyDataSetChanged();

                                    if (activity != null && activity.progressDialog != null) {
                                        activity.progressDialog.dismiss();
                                    }
                                    if (activity != null){
                                        activity.finish();
                                    }
                                } else {
                                    if (activity != null && activity.progressDialog != null) {
                                        activity.progressDialog.dismiss();
                                    }
                                    Toast.makeText(activity, activity.getText(R.string.my_error), Toast
                                            .LENGTH_SHORT).show();
                                }
                            }
                        });
                    } else {
                        Toast.makeText(activity, activity.getText(R.string.my_error), Toast
                                .LENGTH_SHORT).show();
                    }
                }
            });
        } else {//多选的时候进入
            viewHolder.switchButton.setVisibility(View.VISIBLE);
            viewHolder.selectTv.setVisibility(View.INVISIBLE);

            // The old listener is removed before the state is restored, so setChecked during
            // binding does not call settingMultipleValue.
            viewHolder.switchButton.setOnCheckedChangeListener(null);
            viewHolder.switchButton.setChecked(false);
            if (!TextUtils.isEmpty(currentSettingItem.settingItemValue)) {
                // Matching is by exact comma-split parts: for value "a,b" the option "b" is
                // checked but "ab" is not; a value with no comma must equal the option exactly.
                if (currentSettingItem.settingItemValue.contains(",")) {
                    String[] settingOptionValues = currentSettingItem.settingItemValue.split(",");
                    for (int i = 0; i < settingOptionValues.length; i++) {
                        if (settingOptionValue.equals(settingOptionValues[i])) {
                            viewHolder.switchButton.setChecked(true);
                            break;
                        }
                    }
                } else {
                    if (settingOptionValue.equals(currentSettingItem.settingItemValue)) {
                        viewHolder.switchButton.setChecked(true);
                    }
                }
            }

            viewHolder.switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean arg1) {
                    // The checked argument is unused; any toggle, on or off, makes the activity
                    // rebuild the combined value.
                    activity.settingMultipleValue();
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        // A setting item without options gives an empty list.
        return settingOptionValues == null ? 0 :
                settingOptionValues.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind, which uses the matching ViewHolder binding class,
     * so the annotated ids must exist in item_setting_select.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_option_value)
        TextView optionValueTv;
        @BindView(R.id.tv_select)
        TextView selectTv;
        @BindView(R.id.layout)
        RelativeLayout layout;
        @BindView(R.id.switch_button)
        public CheckBox switchButton;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
