/*
 * Shows offline city maps that are queued, downloading, paused or failed in a RecyclerView, with
 * one row per OfflineMapCityInfo. setData replaces the list and redraws it. onBindViewHolder fills
 * each row from getState, the entry's progress and its size, then attaches two handlers. The
 * start/pause handler pauses a download or resumes a paused or failed one through the
 * OfflineMapDownloadManager singleton. The touch handler posts one shared runnable 600 ms after a
 * press, which reports a long press to the listener from setOnDownloadManagerItemClickListener.
 * Both handlers first call isNetEnable and stop there, after a toast, when it returns false.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadStatus;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnDownloadManagerItemClickListener;
import cn.renlario.aonicardv.module.map.download.OfflineMapCityInfo;
import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadManager;
import cn.renlario.aonicardv.util.DataClearManager;
import cn.renlario.aonicardv.util.NetUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

/**
 * description ：下载中的地图列表
 */
public class OfflineMapDownloadingAdapter extends RecyclerView.Adapter{

    /**
     * Created with no Looper argument, so it posts to the thread that built the adapter, and the
     * long-press runnable runs there.
     */
    private Handler handler = new Handler();
    /**
     * One instance is shared by every row: each ACTION_DOWN overwrites its view, position and
     * coordinates, so only the latest press can fire.
     */
    private DownloadManagerItemLongClickRunnable downloadManagerItemLongClickRunnable = new DownloadManagerItemLongClickRunnable();

    /**
     * Null until setData is called; getItemCount treats null as zero rows, so onBindViewHolder is
     * never reached without a list.
     */
    private List<OfflineMapCityInfo> offlineMapCityInfoList;
    private OnDownloadManagerItemClickListener onDownloadManagerItemClickListener;
    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list show only
     * after another notify.
     */
    public void setData(List<OfflineMapCityInfo> offlineMapCityInfoList){
        this.offlineMapCityInfoList = offlineMapCityInfoList;
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the row the parent's layout
        // params without adding it yet; RecyclerView adds it itself.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_map_download_manager, parent, false);
        AutoUtils.auto(inflate);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {


        final ViewHolder viewHolder = (ViewHolder) holder;

        final OfflineMapCityInfo offlineMapCityInfo = offlineMapCityInfoList.get(position);

        // For DOWNLOADING and UNZIP the text includes the percentage, and any state getState does
        // not list gives an empty label.
        String state = getState(offlineMapCityInfo);
        viewHolder.downloadOfflineMapPb.setProgress(Integer.valueOf(offlineMapCityInfo.getProgress()));
        viewHolder.mapNameTv.setText(offlineMapCityInfo.getCity());
        viewHolder.progressTv.setText(state);
        viewHolder.mapSizeTv.setText(DataClearManager.getFormatSize(offlineMapCityInfo.getSize()));
        // 1：等待中，2：下载中
        if(offlineMapCityInfo.getState() == OfflineMapDownloadStatus.DOWNLOADING || offlineMapCityInfo.getState() == OfflineMapDownloadStatus.WAITING){
            // Waiting and downloading rows show the pause icon. A tap on a waiting row matches
            // neither branch of the click handler, so it does nothing.
            viewHolder.startPauseTv .setBackgroundResource(R.mipmap.offline_map_pause);
        }else if(isResumeDownload(offlineMapCityInfo)){
            // The four resumable states (see isResumeDownload) show the start icon, and a tap
            // resumes them.
            viewHolder.startPauseTv.setBackgroundResource(R.mipmap.offline_map_start);
        }else{
            // Every other state, such as STOP, SUCCESS or UNZIP, also shows the pause icon, and a
            // tap on it has no effect.
            viewHolder.startPauseTv.setBackgroundResource(R.mipmap.offline_map_pause);
        }
        // The handler is set again on every bind, replacing the one from the item this recycled
        // row showed before.
        viewHolder.startPauseTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isNetEnable(MyApplication.getInstance())){
                    return;
                }
                if(offlineMapCityInfo.getState() == OfflineMapDownloadStatus.DOWNLOADING){
                    // Only the icon is flipped here. The entry's state is not changed, so a second
                    // tap before the list is refreshed takes the same branch again.
                    OfflineMapDownloadManager.getInstance().pause(Integer.valueOf(offlineMapCityInfo.getCode()));
                    viewHolder.startPauseTv.setBackgroundResource(R.mipmap.offline_map_start);
                }else{
                    if(isResumeDownload(offlineMapCityInfo)){
                        // Resuming passes the raw city code, while pause above receives it
                        // converted with Integer.valueOf.
                        OfflineMapDownloadManager.getInstance().downloadByCityCode(offlineMapCityInfo.getCode());
                        viewHolder.startPauseTv.setBackgroundResource(R.mipmap.offline_map_pause);
                    }
                }
            }
        });

        // lastX lives in this listener instance, so each bind starts fresh. Every path returns
        // true, so the row consumes all its touches, even when the network check fails.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            int lastX;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!isNetEnable(MyApplication.getInstance())){
                    return true;
                }
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) event.getX();
                        // Cancels any post still pending from an earlier press before the shared
                        // runnable is refilled and posted again.
                        handler.removeCallbacks(downloadManagerItemLongClickRunnable);
                        downloadManagerItemLongClickRunnable.setView(v);
                        downloadManagerItemLongClickRunnable.setPosition(position);
                        downloadManagerItemLongClickRunnable.setCoordinate(event.getX(),event.getY());
                        downloadManagerItemLongClickRunnable.setLastTime(System.currentTimeMillis());
                        // The 600 ms delay is the long-press threshold, and run() checks the same
                        // 600 ms again against lastTime.
                        handler.postDelayed(downloadManagerItemLongClickRunnable,600);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // Lifting or cancelling before 600 ms removes the post, so a short tap
                        // never reaches the listener.
                        handler.removeCallbacks(downloadManagerItemLongClickRunnable);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 如果横坐标移动的距离差大于4个像素，则取消长按事件
                        if (Math.abs(lastX - event.getX()) > 4) {
                            handler.removeCallbacks(downloadManagerItemLongClickRunnable);
                        }
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Returns true only when a network is connected and the Wi-Fi address is unknown, IPHeader is
     * unset, or the address does not start with IPHeader. Being on a Wi-Fi network whose address
     * begins with IPHeader therefore counts as having no usable network, and the hint toast is
     * shown.
     */
    private boolean isNetEnable(Context context){

        String wifiIpAddress = NetUtils.getWifiIpAddress(context);
        if (NetUtils.isNetworkConnected(context)&& (wifiIpAddress == null ||MyApplication.IPHeader == null || !wifiIpAddress.startsWith(MyApplication.IPHeader))){
            return true;
        }else{
            Toast.makeText(context, context.getString(R.string.net_un_enable_hint), Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * 暂停或出现异常时，是否可以恢复下载
     */
    private boolean isResumeDownload(OfflineMapCityInfo offlineMapCityInfo){
        // True only for PAUSE, NETWORK_ERROR, START_DOWNLOAD_FAILED and ERROR. These decide both
        // the start icon and whether a tap resumes.
        return offlineMapCityInfo.getState() == OfflineMapDownloadStatus.PAUSE || offlineMapCityInfo.getState() == OfflineMapDownloadStatus.NETWORK_ERROR || offlineMapCityInfo.getState() == OfflineMapDownloadStatus.START_DOWNLOAD_FAILED || offlineMapCityInfo.getState() == OfflineMapDownloadStatus.ERROR;
    }
    /**
     * Maps the entry's state to a localized label read from MyApplication's resources. Any state
     * value not listed in the switch leaves the empty string.
     */
    public String getState(OfflineMapCityInfo offlineMapCityInfo){
        int state = offlineMapCityInfo.getState();
        String s = "";
        switch (state) {
            case OfflineMapDownloadStatus.START_DOWNLOAD_FAILED:
                s = MyApplication.getInstance().getString(R.string.my_download_failed);
                break;
            case OfflineMapDownloadStatus.NETWORK_ERROR:
                s = MyApplication.getInstance().getString(R.string.my_network_error );
                break;
            case OfflineMapDownloadStatus.ERROR:
                s = MyApplication.getInstance().getString(R.string.my_error);
                break;
            case OfflineMapDownloadStatus.WAITING:
                s = MyApplication.getInstance().getString(R.string.my_waiting);
                break;
            case OfflineMapDownloadStatus.DOWNLOADING:
                // Example: with progress 42 this yields the downloading label followed by ":42%".
                s = MyApplication.getInstance().getString(R.string.my_downloading) + ":" + offlineMapCityInfo.getProgress() + "%";
                break;
            case OfflineMapDownloadStatus.PAUSE:
                s = MyApplication.getInstance().getString(R.string.my_paused);
                break;
            case OfflineMapDownloadStatus.STOP:
                s = MyApplication.getInstance().getString(R.string.my_stop);
                break;
            case OfflineMapDownloadStatus.SUCCESS:
                s = MyApplication.getInstance().getString(R.string.recorder_album_downloaded);
                break;
            case OfflineMapDownloadStatus.UNZIP:
                s = MyApplication.getInstance().getString(R.string.my_uzip) + ":" + offlineMapCityInfo.getProgress() + "%";
                break;
        }
        return s;
    }

    @Override
    public int getItemCount() {
        // A null list means no rows.
        return offlineMapCityInfoList == null ? 0 : offlineMapCityInfoList.size();
    }

    /**
     * The fields are package-private or public so that the ViewBinding class can assign them
     * directly.
     */
    public class  ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tv_start_pause)
        TextView startPauseTv;

        @BindView(R.id.tv_map_name)
        TextView mapNameTv;
        @BindView(R.id.pb_download_offline_map)
        public ProgressBar downloadOfflineMapPb;

        @BindView(R.id.tv_progress)
        public TextView progressTv;
        @BindView(R.id.tv_map_size)
        TextView mapSizeTv;
        public ViewHolder(View itemView) {
            super(itemView);
            //绑定该ViewHolder内的注解控件
            ButterKnife.bind(this,itemView);
        }
    }

    /**
     * Optional: while it is null, a long press is still timed but run() reports nothing.
     */
    public void setOnDownloadManagerItemClickListener(OnDownloadManagerItemClickListener onDownloadManagerItemClickListener) {
        this.onDownloadManagerItemClickListener = onDownloadManagerItemClickListener;
    }

    /**
     * Fires the delayed long-press report, using the view, position, coordinates and press time
     * stored by the touch handler on ACTION_DOWN.
     */
    class DownloadManagerItemLongClickRunnable implements Runnable{

        /**
         * Wall-clock time of the last ACTION_DOWN, compared with the current time in run().
         */
        private long lastTime;
        private int position;
        private View view;

        private float x;
        private float y;


        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setCoordinate(float x,float y){
            this.x = x;
            this.y = y;
        }

        public void setView(View view) {
            this.view = view;
        }


        @Override
        public void run() {
            if(onDownloadManagerItemClickListener != null){
                // Drops a run that comes less than 600 ms after the recorded press.
                if (System.currentTimeMillis() - lastTime >= 600) {
                    // The first argument is always 0. x and y are the press coordinates from
                    // MotionEvent.getX/getY, which are relative to the touched row view.
                    onDownloadManagerItemClickListener.OnDownloadManagerItemClick(0, position,view, x,y);
                }
            }

        }
    }
}
