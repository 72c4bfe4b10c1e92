/*
 * Lists province or hot-city offline maps in a RecyclerView, one row per OfflineMapProvinceInfo,
 * showing the name, formatted size, a status label and a download icon. The adapter does not start
 * downloads itself. A tap on the icon hands the row position to the OnDownloadClickListener set by
 * setOnDownloadClickListener, which must look up the entry and act on it.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadStatus;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnDownloadClickListener;
import cn.renlario.aonicardv.module.map.download.OfflineMapProvinceInfo;
import cn.renlario.aonicardv.util.DataClearManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * description ：热门城市离线地图列表
 */
public class OfflineMapHotCityAdapter extends RecyclerView.Adapter{

    /**
     * Null until setData is called; getItemCount reports zero rows for null.
     */
    private List<OfflineMapProvinceInfo> offlineMapProvinceInfoList;
    private OnDownloadClickListener onDownloadListener;
    /**
     * Only stores the reference and does not notify, so the caller must call notifyDataSetChanged
     * afterwards for the rows to change.
     */
    public void setData(List<OfflineMapProvinceInfo> offlineMapProvinceInfoList){
        this.offlineMapProvinceInfoList = offlineMapProvinceInfoList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_map_province_download, parent, false);
        AutoUtils.auto(inflate);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        OfflineMapProvinceInfo offlineMapProvinceInfo = offlineMapProvinceInfoList.get(position);
        String statusStr = "";
        // States not listed here, such as NO_DOWNLOADED, fall to default and leave an empty label.
        switch (offlineMapProvinceInfo.getState()){
            case OfflineMapDownloadStatus.SUCCESS:
                statusStr = MyApplication.getInstance().getString(R.string.my_downloaded);
                break;
            case OfflineMapDownloadStatus.UNZIP:
                statusStr = MyApplication.getInstance().getString(R.string.my_uzip);
                break;
            case OfflineMapDownloadStatus.NEW_VERSION:
                statusStr = MyApplication.getInstance().getString(R.string.my_new_version);
                break;
            case OfflineMapDownloadStatus.DOWNLOADING:
                statusStr = MyApplication.getInstance().getString(R.string.my_downloading);
                break;
            case OfflineMapDownloadStatus.PAUSE:
                statusStr = MyApplication.getInstance().getString(R.string.my_paused);
                break;
            case OfflineMapDownloadStatus.START_DOWNLOAD_FAILED:
                statusStr = MyApplication.getInstance().getString(R.string.my_download_failed);
                break;
            case OfflineMapDownloadStatus.NETWORK_ERROR:
                statusStr = MyApplication.getInstance().getString(R.string.my_network_error);
                break;
            case OfflineMapDownloadStatus.STOP:
                statusStr = MyApplication.getInstance().getString(R.string.my_stop);
                break;
            case OfflineMapDownloadStatus.ERROR:
                statusStr = MyApplication.getInstance().getString(R.string.my_error);
                break;
            case OfflineMapDownloadStatus.WAITING:
                statusStr = MyApplication.getInstance().getString(R.string.my_waiting);
                break;
            default:
                break;
        }
        // 0：未下载，可点击下载
        if(offlineMapProvinceInfo.getState() == OfflineMapDownloadStatus.NO_DOWNLOADED){
            // Only NO_DOWNLOADED gets the enabled icon. The click handler below is attached in
            // every state, though, so the listener receives taps on disabled icons too and must
            // check the state itself.
            viewHolder.downloadIconTv.setBackgroundResource(R.mipmap.map_download_enable_true);
        }else{
            viewHolder.downloadIconTv.setBackgroundResource(R.mipmap.map_download_enable_false);
        }
        viewHolder.downloadStatusTv.setText(statusStr);
        viewHolder.mapNameTv.setText(offlineMapProvinceInfo.getProvince());
        viewHolder.mapSizeTv.setText(DataClearManager.getFormatSize(offlineMapProvinceInfo.getSize()));
        // Only the row whose province name equals this exact literal shows the extra hint line.
        if(offlineMapProvinceInfo.getProvince().equals("全国概要图")){
            viewHolder.describeContentTv.setText(MyApplication.getInstance().getString(R.string.my_base_map_hint));
            viewHolder.describeContentTv.setVisibility(View.VISIBLE);
        }else{
            // Clearing and hiding the hint is needed because a recycled row may still show the
            // hint from the overview row.
            viewHolder.describeContentTv.setText("");
            viewHolder.describeContentTv.setVisibility(View.GONE);
        }
        // position is captured at bind time, so the listener receives the index this row had in
        // the list when it was last bound.
        viewHolder.downloadIconTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onDownloadListener != null){
                    onDownloadListener.onHotCityDownloadClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return offlineMapProvinceInfoList == null ? 0 : offlineMapProvinceInfoList.size();
    }

    /**
     * The fields are package-private so that the generated ViewBinding class can assign them.
     */
    class  ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.tv_map_name)
        TextView mapNameTv;
        @BindView(R.id.tv_download_status)
        TextView downloadStatusTv;
        @BindView(R.id.tv_download_icon)
        TextView downloadIconTv;
        @BindView(R.id.tv_map_size)
        TextView mapSizeTv;
        @BindView(R.id.tv_describe_content)
        TextView describeContentTv;
        public ViewHolder(View itemView) {
            super(itemView);
            //绑定该ViewHolder内的注解控件
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Optional: while it is null, icon taps are ignored.
     */
    public void setOnDownloadClickListener(OnDownloadClickListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }
}
