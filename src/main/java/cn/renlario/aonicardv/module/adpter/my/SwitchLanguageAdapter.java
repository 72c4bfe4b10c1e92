/*
 * Feeds a ListView-style list of languages from a private copy of LanguageSwitchBean items,
 * showing each name with a marker on selected entries. refreshDataList copies new items in and
 * redraws. getView records a selected item's position in selectPosition as rows are drawn, and
 * getSelectPosition returns it.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.LanguageSwitchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * des:语言切换列表适配器
 */
public class SwitchLanguageAdapter extends BaseAdapter {
    /**
     * Used only to inflate new rows in getView.
     */
    private Context mContext;
    //数据
    private List<LanguageSwitchBean> mDataList = new ArrayList<>();
    //Item选中位置
    private int selectPosition = -1;

    public SwitchLanguageAdapter(Context context) {
        mContext = context;
    }

    /**
     * 刷新数据
     */
    public void refreshDataList(List<LanguageSwitchBean> datas) {
        // A null argument is ignored and the current items stay. An empty list clears the items.
        if (datas != null) {
            mDataList.clear();
            mDataList.addAll(datas);
            this.notifyDataSetChanged();
        }
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public LanguageSwitchBean getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, so ids are not stable across refreshes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when no recycled view is offered. Its view lookups are cached
        // in the tag and reused on later calls.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_switch_language, null);
            holder = new ViewHolder();
            holder.mTvItemLeftText = convertView.findViewById(R.id.tv_item_language_name);
            holder.mTvtemSelect = convertView.findViewById(R.id.tv_language_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mTvItemLeftText.setText(mDataList.get(position).getName());
        if (mDataList.get(position).isSelect()) {
            // Updated only while a selected row is drawn and never reset, so it reads -1 until
            // then and keeps its last value after a refresh with no selected item.
            selectPosition = position;
            holder.mTvtemSelect.setVisibility(View.VISIBLE);
        } else {
            holder.mTvtemSelect.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the two looked-up TextViews so that recycled rows skip findViewById.
     */
    class ViewHolder {
        private TextView mTvItemLeftText;
        private TextView mTvtemSelect;
    }
}
