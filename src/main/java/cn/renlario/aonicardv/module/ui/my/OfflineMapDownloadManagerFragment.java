/*
 * Shows the offline map cities the manager reports as downloading and as downloaded, each in its
 * own list section, plus an empty placeholder when both are empty. loadMapData registers this
 * fragment as the manager's listener and rebuilds both sections from the OfflineMapDownloadManager
 * singleton. Progress, update-check and removal results come back through the listener callbacks,
 * which either patch one visible row or reload everything. Tapping a row opens a popup with delete
 * and, for downloaded cities, update. The city lists are filled by loadMapData and read by index
 * in the callbacks and the popup.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnDownloadManagerItemClickListener;
import cn.renlario.aonicardv.module.adpter.my.OfflineMapDownloadedAdapter;
import cn.renlario.aonicardv.module.adpter.my.OfflineMapDownloadingAdapter;
import cn.renlario.aonicardv.module.map.download.OfflineMapCityInfo;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadListener;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadManager;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class OfflineMapDownloadManagerFragment extends BaseFragment implements OfflineMapDownloadListener, OnDownloadManagerItemClickListener {

    @BindView(R.id.tv_downloading)
    TextView downloadingTv;
    @BindView(R.id.tv_downloaded)
    TextView downloadedTv;
    @BindView(R.id.rv_downloading)
    RecyclerView downloadingRv;
    @BindView(R.id.rv_downloaded)
    RecyclerView downloadedRv;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLL;


    private OfflineMapDownloadedAdapter offlineMapDownloadedAdapter;
    /**
     * Both lists are replaced from the manager on every loadMapData call; onDownload and the item
     * popup index into them by adapter position, so they are expected to match what the adapters
     * show.
     */
    private List<OfflineMapCityInfo> offlineMapDownloadedCityList;
    private OfflineMapDownloadingAdapter offlineMapDownloadingAdapter;
    private List<OfflineMapCityInfo> offlineMapDownloadingCityList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_offline_map_download_manager);
    }

    @Override
    public void initVariable() {
        // The adapters are created here, before setListener and initData wire and attach them;
        // setUserVisibleHint treats them being non-null as the sign that this setup has run.
        offlineMapDownloadingAdapter=new OfflineMapDownloadingAdapter();
        offlineMapDownloadedAdapter=new OfflineMapDownloadedAdapter();
    }

    @Override
    public void findViewById(View view) {

    }

    @Override
    public void setListener() {
        offlineMapDownloadingAdapter.setOnDownloadManagerItemClickListener(this);
        offlineMapDownloadedAdapter.setOnDownloadManagerItemClickListener(this);
    }

    @Override
    public void initData() {
        downloadedRv.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadingRv.setLayoutManager(new LinearLayoutManager(getContext()));
        downloadedRv.setAdapter(offlineMapDownloadedAdapter);
        downloadingRv.setAdapter(offlineMapDownloadingAdapter);
        // The first load runs here, once both RecyclerViews have their adapter.
        loadMapData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            // A visibility hint that arrives before initVariable has run is ignored; after that,
            // each time the page becomes visible both lists are fetched again.
            if(offlineMapDownloadingAdapter!=null&&offlineMapDownloadedAdapter!=null){
                loadMapData();
            }
        }
    }

    private void loadMapData() {
        // Registration comes before the view check, so the manager keeps reporting to this
        // fragment after its views are unbound; each callback copes through a downloadingRv null
        // check or this method's early return.
        OfflineMapDownloadManager.getInstance().setOfflineMapDownloadListener(this);
        // The view binding is nulled on unbind, so there is nothing to refresh after that.
        if (downloadingRv == null) {
            return;
        }
        offlineMapDownloadedCityList = OfflineMapDownloadManager.getInstance().getDownloadedCityList();
        // A section's header and list are hidden together when it is empty. For example, with no
        // downloaded city and two downloading, the downloaded section is hidden, the downloading
        // one is shown, and the placeholder stays hidden.
        if (offlineMapDownloadedCityList.isEmpty()) {
            downloadedTv.setVisibility(View.GONE);
            downloadedRv.setVisibility(View.GONE);
        } else {
            downloadedTv.setVisibility(View.VISIBLE);
            downloadedRv.setVisibility(View.VISIBLE);
            // On the empty branch setData is skipped, so the adapter keeps its previous rows while
            // hidden.
            offlineMapDownloadedAdapter.setData(offlineMapDownloadedCityList);
        }
        offlineMapDownloadingCityList = OfflineMapDownloadManager.getInstance().getDownloadingCityList();
        if (offlineMapDownloadingCityList.isEmpty()) {
            downloadingTv.setVisibility(View.GONE);
            downloadingRv.setVisibility(View.GONE);
        } else {
            downloadingTv.setVisibility(View.VISIBLE);
            downloadingRv.setVisibility(View.VISIBLE);
            offlineMapDownloadingAdapter.setData(offlineMapDownloadingCityList);
        }

        if (offlineMapDownloadedCityList.isEmpty() && offlineMapDownloadingCityList.isEmpty()) {
            emptyLL.setVisibility(View.VISIBLE);
        } else {
            emptyLL.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDownload(int status, int completeCode, String downName) {
        // The manager can call back after the views are unbound; a null downloadingRv marks that
        // state.
        if(downloadingRv==null){
            return;
        }
        // Looks for the downloading city whose name equals downName; only the first match is
        // handled, and a name not in the list does nothing.
        for (int i = 0; i < offlineMapDownloadingCityList.size(); i++) {
            if (offlineMapDownloadingCityList.get(i).getCity().equals(downName)) {
                // Below 100 the visible row is patched in place, so completeCode 45 sets its bar
                // to 45; at 100 or more both lists are reloaded from the manager instead.
                if(completeCode<100){
                    // Returns null for rows that are not currently laid out, so progress for
                    // off-screen rows is not drawn here.
                    OfflineMapDownloadingAdapter.ViewHolder viewHolderForAdapterPosition = (OfflineMapDownloadingAdapter.ViewHolder) downloadingRv.findViewHolderForAdapterPosition(i);
                    if (viewHolderForAdapterPosition != null) {
                        if(viewHolderForAdapterPosition.downloadOfflineMapPb!=null){
                            viewHolderForAdapterPosition.downloadOfflineMapPb.setProgress(completeCode);
                        }
                    }
                    if (viewHolderForAdapterPosition != null) {
                        if(viewHolderForAdapterPosition.progressTv!=null){
                            // The text comes from the adapter's getState for the list's city
                            // object, not from completeCode.
                            viewHolderForAdapterPosition.progressTv.setText(offlineMapDownloadingAdapter.getState(offlineMapDownloadingCityList.get(i)));
                        }
                    }
                }else{
                    loadMapData();
                }
                return;
            }
        }
    }

    @Override
    public void onCheckUpdate(boolean hasNew, String name) {
        if(hasNew){
            // With typeMap 0 the download uses the code of the downloaded city matching the name
            // passed in.
            if (MyApplication.typeMap == Constant.OfflineMapParam.GAODE_MAP) {
                for (OfflineMapCityInfo cityInfo : offlineMapDownloadedCityList) {
                    if (cityInfo.getCity().equals(name)) {
                        OfflineMapDownloadManager.getInstance().downloadByCityCode(cityInfo.getCode());
                        break;
                    }
                }
            }
            // The reload runs for every map type once hasNew is true, after the GAODE_MAP download
            // request if one was made.
            loadMapData();
        }else{
            Toast.makeText(getContext(),getString(R.string.my_offline_map_update_hint1),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRemove(boolean success, String name, String describe) {
        // A failed removal leaves the lists as they are and shows nothing.
        if(success){
            loadMapData();
        }
    }

    /**
     * Holds the city from the last popup opened. The menu listeners read this field when they
     * run, not a value captured at popup time.
     */
    OfflineMapCityInfo offlineMapCityInfo;

    @Override
    public void OnDownloadManagerItemClick(int type, int position, View view,float x,float y) {
        PopupMenu popup=new PopupMenu(getContext(),view);
        switch (type) {
            case 0:
                offlineMapCityInfo = offlineMapDownloadingCityList.get(position);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Items are told apart by group id, since both use item id 0: group 0 is
                        // delete.
                        switch (menuItem.getGroupId()){
                            case 0:
                                OfflineMapDownloadManager.getInstance().deleteByMapName(offlineMapCityInfo.getCity());
                                break;
                        }
                        return false;
                    }
                });
                break;
            case 1:
                // The update item is group 1 with order 3, so it sorts after delete, order 2,
                // which is added below.
                popup.getMenu().add(1, 0, 3, R.string.my_update);
                offlineMapCityInfo = offlineMapDownloadedCityList.get(position);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getGroupId()){
                            case 0:
                                OfflineMapDownloadManager.getInstance().deleteByMapName(offlineMapCityInfo.getCity());
                                break;
                            case 1:
                                // For GAODE_MAP the manager updates by city code; otherwise the
                                // city's state picks the path: state 7 calls onCheckUpdate with
                                // hasNew true, which only reloads, and any other state calls it
                                // with false, which shows the no-update toast.
                                if(MyApplication.typeMap==Constant.OfflineMapParam.GAODE_MAP){
                                    OfflineMapDownloadManager.getInstance().updateByCityCode(offlineMapCityInfo.getCode());
                                }else {
                                    if(offlineMapCityInfo.getState()==7){
                                        onCheckUpdate(true,offlineMapCityInfo.getCity());
                                    }else{
                                        onCheckUpdate(false,offlineMapCityInfo.getCity());
                                    }
                                }
                                break;
                        }
                        return false;
                    }
                });
                break;
        }
        // Delete is added for every type, after the type-specific setup.
        popup.getMenu().add(0, 0, 2, R.string.delete);
        try {
            // The popup is shown through reflection: PopupMenu's private mPopup helper has a
            // show(int, int) that takes offsets, which the public no-argument show() does not.
            Field mPopup = popup.getClass().getDeclaredField("mPopup");
            mPopup.setAccessible(true);
            MenuPopupHelper mHelper = (MenuPopupHelper) mPopup.get(popup);
            try {
                Method show = mHelper.getClass().getDeclaredMethod(
                        "show", int.class, int.class);
                show.setAccessible(true);
                 // The horizontal offset is the caller's x truncated to int and the vertical
                 // offset is 0. popup.show() is never called, so if either reflective step throws,
                 // the stack trace is printed and no menu appears.
                 show.invoke(mHelper, (int)x, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
