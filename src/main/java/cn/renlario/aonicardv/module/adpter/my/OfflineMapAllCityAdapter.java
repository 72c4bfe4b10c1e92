/*
 * Feeds an expandable list with offline map provinces as groups and each province's cities as
 * children, taken from the list passed to setData. Group and child rows show a name, a formatted
 * size and a status text that getState maps from the download state. A download icon on each row
 * forwards taps, with the row's positions, to the registered OnDownloadClickListener. setData only
 * swaps the reference and never calls notifyDataSetChanged, so a refresh has to be triggered
 * elsewhere. Rows are recycled through convertView, so every bind sets each visibility and
 * background explicitly to overwrite values left by a previous item.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadStatus;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnDownloadClickListener;
import cn.renlario.aonicardv.module.map.download.OfflineMapCityInfo;
import cn.renlario.aonicardv.module.map.download.OfflineMapProvinceInfo;
import cn.renlario.aonicardv.util.DataClearManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OfflineMapAllCityAdapter extends BaseExpandableListAdapter {
    /**
     * Province entries backing the groups; while null, the list shows no groups.
     */
    private List<OfflineMapProvinceInfo> offlineMapProvinceInfoList;

    //OnDownloadListener
    private OnDownloadClickListener onDownloadListener;

    /**
     * Stores the list by reference without notifying observers, so later changes to it appear only
     * on the next rebind.
     */
    public void setData(List<OfflineMapProvinceInfo> offlineMapProvinceInfoList) {
        this.offlineMapProvinceInfoList = offlineMapProvinceInfoList;
    }

    @Override
    public int getGroupCount() {
        // Null-safe so the list can be attached before any data arrives.
        return offlineMapProvinceInfoList == null ? 0 : offlineMapProvinceInfoList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Relies on each province having a non-null city list; a province without cities reports
        // zero children.
        return offlineMapProvinceInfoList.get(groupPosition).getMapCityInfoList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return offlineMapProvinceInfoList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return offlineMapProvinceInfoList.get(groupPosition).getMapCityInfoList().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // All group and child ids are 0 and hasStableIds returns false, so rows cannot be told
        // apart by id across data changes.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is supplied, and AutoUtils.auto adjusts the new
            // view for the screen once, so recycled views are not adjusted again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_map_province_download, parent, false);
            AutoUtils.auto(convertView);
        }

        // Views are looked up on every bind because no holder is cached on convertView.
        TextView mapNameTv = convertView.findViewById(R.id.tv_map_name);
        TextView mapSizeTv = convertView.findViewById(R.id.tv_map_size);
        TextView downloadStatusTv = convertView.findViewById(R.id.tv_download_status);
        TextView downloadIconTv = convertView.findViewById(R.id.tv_download_icon);
        TextView describeContentTV = convertView.findViewById(R.id.tv_describe_content);
        TextView indicatorTv = convertView.findViewById(R.id.tv_indicator);

        OfflineMapProvinceInfo offlineMapProvinceInfo = offlineMapProvinceInfoList.get(groupPosition);
        // A state that matches none of getState's cases yields empty status text.
        String status = getState(offlineMapProvinceInfo.getState());

        mapNameTv.setText(offlineMapProvinceInfo.getProvince());
        mapSizeTv.setText(DataClearManager.getFormatSize(offlineMapProvinceInfo.getSize()));
        downloadStatusTv.setText(status);

        // The province-level download icon shows only for provinces with no cities; provinces that
        // have cities hide it and expose an icon on each city child instead.
        if (offlineMapProvinceInfo.getMapCityInfoList().size() > 0) {
            downloadIconTv.setVisibility(View.GONE);
        } else {
            downloadIconTv.setVisibility(View.VISIBLE);
        }

        // The expand indicator shows only for provinces that have cities and whose name is none of
        // the eight names listed. Those entries get INVISIBLE, which keeps the indicator's layout
        // space, unlike GONE.
        if (offlineMapProvinceInfo.getMapCityInfoList().size() > 0 && !offlineMapProvinceInfo.getProvince().equals("北京市")
                && !offlineMapProvinceInfo.getProvince().equals("上海市") && !offlineMapProvinceInfo.getProvince().equals("天津市")
                && !offlineMapProvinceInfo.getProvince().equals("重庆市") && !offlineMapProvinceInfo.getProvince().equals("香港特别行政区")
                && !offlineMapProvinceInfo.getProvince().equals("澳门特别行政区") && !offlineMapProvinceInfo.getProvince().equals("全国概要图")
                && !offlineMapProvinceInfo.getProvince().equals("全球基础包")) {
            indicatorTv.setVisibility(View.VISIBLE);
        } else {
            indicatorTv.setVisibility(View.INVISIBLE);
        }

        // The indicator image follows the expanded state even when the indicator itself is
        // invisible.
        if (isExpanded) {
            indicatorTv.setBackgroundResource(R.mipmap.open_indicator);
        } else {
            indicatorTv.setBackgroundResource(R.mipmap.close_indicator);
        }

        // Only the entry named "全国概要图" gets the hint text; every other entry clears and hides the
        // field so a recycled view does not keep it.
        if (offlineMapProvinceInfo.getProvince().equals("全国概要图")) {
            describeContentTV.setText(MyApplication.getInstance().getString(R.string.my_base_map_hint));
            describeContentTV.setVisibility(View.VISIBLE);
        } else {
            describeContentTV.setText("");
            describeContentTV.setVisibility(View.GONE);
        }

        // The enabled icon appears only in the NO_DOWNLOADED state, and every other state shows
        // the disabled one. The tap below is forwarded in every state.
        if (offlineMapProvinceInfo.getState() == OfflineMapDownloadStatus.NO_DOWNLOADED) {
            downloadIconTv.setBackgroundResource(R.mipmap.map_download_enable_true);
        } else {
            downloadIconTv.setBackgroundResource(R.mipmap.map_download_enable_false);
        }

        // A new listener is set on each bind so the captured groupPosition matches the row now
        // shown. The listener field is read at tap time, so a listener set after binding still
        // receives the tap.
        downloadIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadListener != null) {
                    onDownloadListener.onProvinceDownloadClick(groupPosition);
                }
            }
        });

        return convertView;
    }

    /**
     * Maps a download state code to localized text through the application instance; for example,
     * DOWNLOADING returns the my_downloading string. A code with no case falls to default and
     * returns an empty string.
     */
    public String getState(int status) {
        String statusTxt = "";
        switch (status) {
            case OfflineMapDownloadStatus.START_DOWNLOAD_FAILED:
                statusTxt = MyApplication.getInstance().getString(R.string.my_download_failed);
                break;
            case OfflineMapDownloadStatus.NETWORK_ERROR:
                statusTxt = MyApplication.getInstance().getString(R.string.my_network_error);
                break;
            case OfflineMapDownloadStatus.ERROR:
                statusTxt = MyApplication.getInstance().getString(R.string.my_error);
                break;
            case OfflineMapDownloadStatus.WAITING:
                statusTxt = MyApplication.getInstance().getString(R.string.my_waiting);
                break;
            case OfflineMapDownloadStatus.DOWNLOADING:
                statusTxt = MyApplication.getInstance().getString(R.string.my_downloading);
                break;
            case OfflineMapDownloadStatus.PAUSE:
                statusTxt = MyApplication.getInstance().getString(R.string.my_paused);
                break;
            case OfflineMapDownloadStatus.STOP:
                statusTxt = MyApplication.getInstance().getString(R.string.my_stop);
                break;
            case OfflineMapDownloadStatus.SUCCESS:
                statusTxt = MyApplication.getInstance().getString(R.string.my_downloaded);
                break;
            case OfflineMapDownloadStatus.UNZIP:
                statusTxt = MyApplication.getInstance().getString(R.string.my_uzip);
                break;
            case OfflineMapDownloadStatus.NEW_VERSION:
                statusTxt = MyApplication.getInstance().getString(R.string.my_new_version);
                break;
            default:
                break;
        }
        return statusTxt;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows use their own layout and bind only name, size, status and the download
            // icon; they have no description or indicator.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_map_city_download, parent, false);
            AutoUtils.auto(convertView);
        }

        TextView mapNameTv = convertView.findViewById(R.id.tv_map_name);
        TextView mapSizeTv = convertView.findViewById(R.id.tv_map_size);
        TextView downloadStatusTv = convertView.findViewById(R.id.tv_download_status);
        TextView downloadIconTv = convertView.findViewById(R.id.tv_download_icon);

        // City rows bind name, size and status the same way as province rows.
        OfflineMapCityInfo offlineMapCityInfo = offlineMapProvinceInfoList.get(groupPosition).getMapCityInfoList().get(childPosition);
        downloadStatusTv.setText(getState(offlineMapCityInfo.getState()));
        mapNameTv.setText(offlineMapCityInfo.getCity());
        mapSizeTv.setText(DataClearManager.getFormatSize(offlineMapCityInfo.getSize()));

        // Same icon rule as the province row: enabled only for NO_DOWNLOADED.
        if (offlineMapCityInfo.getState() == OfflineMapDownloadStatus.NO_DOWNLOADED) {
            downloadIconTv.setBackgroundResource(R.mipmap.map_download_enable_true);
        } else {
            downloadIconTv.setBackgroundResource(R.mipmap.map_download_enable_false);
        }

        // Forwards both positions so the listener can find the city as a province index followed
        // by a city index; for example, the second city of the first province reports (0, 1).
        downloadIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDownloadListener != null) {
                    onDownloadListener.onCityDownloadClick(groupPosition, childPosition);
                }
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report not selectable, so taps act only through the download icon's listener.
        return false;
    }

    /**
     * Can be set before or after binding because each click handler reads the field when tapped;
     * passing null makes taps do nothing.
     */
    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }




}
