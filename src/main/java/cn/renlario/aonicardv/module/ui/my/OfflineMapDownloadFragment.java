/*
 * Lists offline-map regions for download: hot cities in a RecyclerView inside a header, and
 * provinces with their cities in an ExpandableListView, all read from the
 * OfflineMapDownloadManager singleton. Typing in the search box turns on search mode. It builds a
 * pinyin-matched result list and points the same all-city adapter at it, and the isSearchMode flag
 * then decides which list positions, group counts and refreshes use. Download clicks start a
 * download only for states 0 or 7. Any other state posts SwitchOfflineMapDownloadManagerEvent to
 * move the host to its manager page. While visible, the fragment is the manager's download
 * listener and refreshes rows from its callbacks.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.event.SwitchOfflineMapDownloadManagerEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnDownloadClickListener;
import cn.renlario.aonicardv.module.adpter.my.OfflineMapAllCityAdapter;
import cn.renlario.aonicardv.module.adpter.my.OfflineMapHotCityAdapter;
import cn.renlario.aonicardv.module.map.download.OfflineMapCityInfo;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadListener;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadManager;
import cn.renlario.aonicardv.module.map.download.OfflineMapProvinceInfo;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.util.ChineseToPinYinUtils;
import cn.renlario.aonicardv.util.NetUtils;
import cn.renlario.aonicardv.widget.NoScrollRecycleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OfflineMapDownloadFragment extends BaseFragment implements OnDownloadClickListener, OfflineMapDownloadListener,
        TextWatcher, ExpandableListView.OnGroupExpandListener {
    @BindView(R.id.el_all_city)
    ExpandableListView allCityEl;
    @BindView(R.id.edit_search)
    EditText searchEdit;

    private TextView hotCityTv;
    private TextView allCityTv;
    private NoScrollRecycleView hotCityRv;

    private View head;
    private OfflineMapHotCityAdapter offlineMapHotCityAdapter;
    private OfflineMapAllCityAdapter offlineMapAllCityAdapter;
    /**
     * Null until the first non-empty search text. It is rebuilt on every text change and holds
     * shared province objects plus newly made wrappers for matched cities.
     */
    private List<OfflineMapProvinceInfo> searchResultList;

    private List<OfflineMapProvinceInfo> offlineMapHotCityList;
    private List<OfflineMapProvinceInfo> offlineMapAllCityList;
    private OfflineMapDownloadManager offlineMapDownloadManager;
    /**
     * True exactly while the search box holds text. All position lookups and the group count in
     * onGroupExpand depend on it, so it must change together with the adapter's data.
     */
    private boolean isSearchMode = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_offline_map_download);
    }

    @Override
    public void initVariable() {
        offlineMapHotCityAdapter = new OfflineMapHotCityAdapter();
        offlineMapAllCityAdapter = new OfflineMapAllCityAdapter();
        offlineMapDownloadManager = OfflineMapDownloadManager.getInstance();
    }

    @Override
    public void findViewById(View view) {
        // The header is inflated with no parent, and its child views are found on it, not on the
        // fragment root. initData later attaches it to the list.
        head = LayoutInflater.from(getContext()).inflate(R.layout.head_offline_map_download_list, null);
        hotCityTv = head.findViewById(R.id.tv_hot_city);
        allCityTv = head.findViewById(R.id.tv_all_city);
        hotCityRv = head.findViewById(R.id.rv_hot_city);
    }

    @Override
    public void setListener() {
        offlineMapHotCityAdapter.setOnDownloadClickListener(this);
        offlineMapAllCityAdapter.setOnDownloadClickListener(this);
        searchEdit.addTextChangedListener(this);
        allCityEl.setOnGroupExpandListener(this);
        hotCityRv.clearFocus();
    }

    @Override
    public void initData() {
        // The header is added before setAdapter, which older ListView versions require.
        allCityEl.addHeaderView(head);
        hotCityRv.setLayoutManager(new LinearLayoutManager(getContext()));
        offlineMapHotCityList = offlineMapDownloadManager.getHotCityList();
        offlineMapAllCityList = offlineMapDownloadManager.getProvinceCityList();
        offlineMapHotCityAdapter.setData(offlineMapHotCityList);
        offlineMapAllCityAdapter.setData(offlineMapAllCityList);
        hotCityRv.setAdapter(offlineMapHotCityAdapter);
        allCityEl.setAdapter(offlineMapAllCityAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible, the fragment takes over as the manager's download
        // listener and redraws, because states may have changed while another page was shown.
        if (isVisibleToUser) {
            OfflineMapDownloadManager.getInstance().setOfflineMapDownloadListener(this);
            offlineMapHotCityAdapter.notifyDataSetChanged();
            if (isSearchMode) {
                // Search wrappers hold a snapshot of their state, so they are resynced from the
                // full list before redrawing.
                updateSearchOfflineMapDataCityInfo();
            }
            offlineMapAllCityAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Copies current states into search entries. An entry whose name equals a province takes that
     * province's state. Otherwise, a city with the same name supplies it, because city wrappers
     * store the city name in their province field. Only call this in search mode, when
     * searchResultList is non-null.
     */
    private void updateSearchOfflineMapDataCityInfo() {
        for (OfflineMapProvinceInfo searchInfo : searchResultList) {
            for (OfflineMapProvinceInfo allCityInfo : offlineMapAllCityList) {
                if (allCityInfo.getProvince().equals(searchInfo.getProvince())) {
                    searchInfo.setState(allCityInfo.getState());
                    break;
                }

                for (OfflineMapCityInfo cityInfo : allCityInfo.getMapCityInfoList()) {
                    if (cityInfo.getCity().equals(searchInfo.getProvince())) {
                        searchInfo.setState(cityInfo.getState());
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void onHotCityDownloadClick(int position) {
        // No download starts and no event is posted when the network check fails; the user only
        // sees a toast.
        if (!isNetEnable()) return;
        OfflineMapProvinceInfo offlineMapProvinceInfo = offlineMapHotCityList.get(position);
        // States 0 or 7 start a download by the hot entry's name. Every other state only switches
        // the host to the downloaded-manager page.
        if (offlineMapProvinceInfo.getState() == 0
                || offlineMapProvinceInfo.getState() == 7) {
            offlineMapDownloadManager.downloadByProvinceName(offlineMapProvinceInfo.getProvince());
        } else {
            EventBus.getDefault().post(new SwitchOfflineMapDownloadManagerEvent());
        }
    }

    @Override
    public void onProvinceDownloadClick(int position) {
        if (!isNetEnable()) return;
        OfflineMapProvinceInfo info = getOfflineMapProvinceInfoByPosition(position);
        if (info.getState() == 0
                || info.getState() == 7) {
            // Provinces that have cities, and the eight listed names, are downloaded by name.
            // Anything else goes by code. For example, a city wrapper from search has an empty
            // city list, so it is downloaded with downloadByCityCode.
            if (info.getMapCityInfoList().size() > 0 || info.getProvince().equals("北京市") || info.getProvince().equals("上海市")
                    || info.getProvince().equals("天津市") || info.getProvince().equals("重庆市") || info.getProvince().equals("香港特别行政区")
                    || info.getProvince().equals("澳门特别行政区") || info.getProvince().equals("全国概要图") || info.getProvince().equals("全球基础包")) {
                offlineMapDownloadManager.downloadByProvinceName(info.getProvince());
            } else {
                offlineMapDownloadManager.downloadByCityCode(info.getCode());
            }
        } else {
            EventBus.getDefault().post(new SwitchOfflineMapDownloadManagerEvent());
        }
    }

    private boolean isNetEnable() {
        String ip = NetUtils.getWifiIpAddress(getContext());
        // Fails if there is no connection, or if the Wi-Fi IP starts with MyApplication.IPHeader.
        // The prefix test runs only when both values are non-null.
        if (!NetUtils.isNetworkConnected(getContext())
                || (ip != null && MyApplication.IPHeader != null && ip.startsWith(MyApplication.IPHeader))) {
            Toast.makeText(getContext(), getString(R.string.net_un_enable_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onCityDownloadClick(int groupPosition, int childPosition) {
        if (!isNetEnable()) return;
        OfflineMapCityInfo info = getOfflineMapCityInfoByPosition(groupPosition, childPosition);
        if (info.getState() == 0
                || info.getState() == 7) {
            offlineMapDownloadManager.downloadByCityCode(info.getCode());
        } else {
            EventBus.getDefault().post(new SwitchOfflineMapDownloadManagerEvent());
        }
    }

    private OfflineMapCityInfo getOfflineMapCityInfoByPosition(int groupPosition, int childPosition) {
        if (!isSearchMode) {
            // The same adapter positions point into whichever list the adapter currently shows.
            // Reading the wrong list would return a different region.
            return offlineMapAllCityList.get(groupPosition).getMapCityInfoList().get(childPosition);
        }
        return searchResultList.get(groupPosition).getMapCityInfoList().get(childPosition);
    }

    private OfflineMapProvinceInfo getOfflineMapProvinceInfoByPosition(int position) {
        if (!isSearchMode) {
            return offlineMapAllCityList.get(position);
        }
        return searchResultList.get(position);
    }

    @Override
    public void onDownload(int downloadState, int progress, String nowDownloadCityName) {
        // Rows are skipped only for state 2 with progress strictly between 0 and 100. For example,
        // (2, 40) is ignored, while (2, 100), (6, 55) and (3, 0) all refresh.
        if ((downloadState == 2 && (progress == 0 || progress == 100))
                || (downloadState == 6 && (progress == 0 || progress == 100))
                || downloadState != 2) {
            // 刷新热门城市列表
            for (int i = 0; i < offlineMapHotCityList.size(); i++) {
                // Only the first hot entry whose name matches is redrawn.
                if (offlineMapHotCityList.get(i).getProvince().equals(nowDownloadCityName)) {
                    offlineMapHotCityAdapter.notifyItemChanged(i);
                    break;
                }
            }

            if (isSearchMode) {
                // 更新搜索结果中对应城市的下载状态
                for (OfflineMapProvinceInfo info : searchResultList) {
                    if (info.getProvince().equals(nowDownloadCityName)) {
                        // The callback's state is written into the matching search entry directly,
                        // because wrappers do not follow the full list. The return skips the
                        // second notify below.
                        info.setState(downloadState);
                        break;
                    }
                }
                offlineMapAllCityAdapter.notifyDataSetChanged();
                return;
            }

            offlineMapAllCityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCheckUpdate(boolean hasUpdate, String cityName) {

    }

    @Override
    public void onRemove(boolean success, String cityName, String msg) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            isSearchMode = true;
            // The query is converted to pinyin before matching, so typed characters and pinyin
            // input are compared on the same terms.
            searchResultList = getOfflineMapSearchResult(ChineseToPinYinUtils.getPingYin(s.toString()));
            // 显示搜索结果
            hotCityTv.setVisibility(View.GONE);
            hotCityRv.setVisibility(View.GONE);
            allCityTv.setVisibility(View.GONE);

            // Only the header's children are hidden; the header view itself stays attached to the
            // list.
            offlineMapAllCityAdapter.setData(searchResultList);
        } else {
            isSearchMode = false;
            hotCityTv.setVisibility(View.VISIBLE);
            hotCityRv.setVisibility(View.VISIBLE);
            allCityTv.setVisibility(View.VISIBLE);

            offlineMapAllCityAdapter.setData(offlineMapAllCityList);
        }
        // Runs for both branches, after the data swap, so the list never draws stale positions.
        offlineMapAllCityAdapter.notifyDataSetChanged();
    }

    private List<OfflineMapProvinceInfo> getOfflineMapSearchResult(String p) {
        List<OfflineMapProvinceInfo> searchResultList = new ArrayList<>();
        for (OfflineMapProvinceInfo info : offlineMapAllCityList) {
            // Matching is a plain substring test on pinyin. An empty p would match every entry,
            // but callers pass only non-empty text.
            if (info.getPinyin().contains(p)) {
                searchResultList.add(info);
            }
            for (OfflineMapCityInfo cityInfo : info.getMapCityInfoList()) {
                if (cityInfo.getPinyin().contains(p)) {
                    // Each matching city becomes its own top-level entry with an empty city list,
                    // with state, size and progress copied at this moment. A query that matches a
                    // province and one of its cities therefore yields two entries, in full-list
                    // order.
                    searchResultList.add(new OfflineMapProvinceInfo(cityInfo.getState(), cityInfo.getSize(),
                            cityInfo.getProgress(), cityInfo.getCity(), cityInfo.getCode(), cityInfo.getPinyin(), new ArrayList<OfflineMapCityInfo>()));
                }
            }
        }
        return searchResultList;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps at most one group expanded by collapsing every other index up to the shown list's
        // size.
        int groupCount = isSearchMode ? searchResultList.size() : offlineMapAllCityList.size();
        for (int i = 0; i < groupCount; i++) {
            if (i != groupPosition) {
                allCityEl.collapseGroup(i);
            }
        }
    }
}
