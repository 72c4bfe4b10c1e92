/*
 * Shows downloaded offline map cities in a RecyclerView with a name, a formatted size, a
 * new-version label and, for one entry, a base-map hint, while the progress bar and start/pause
 * control are always hidden. Each row's touch listener turns a press held 600 ms without
 * horizontal movement into a long-click callback. ACTION_DOWN posts a shared runnable to the
 * Handler, and moving more than 4 px, lifting or cancelling removes it. When it runs, the runnable
 * calls OnDownloadManagerItemClickListener with type 1 and the pressed row's position, view and
 * touch coordinates. setData swaps the list and refreshes every row.
 */
package cn.renlario.aonicardv.module.adpter.my;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.module.map.download.OfflineMapDownloadStatus;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnDownloadManagerItemClickListener;
import cn.renlario.aonicardv.module.map.download.OfflineMapCityInfo;
import cn.renlario.aonicardv.util.DataClearManager;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class OfflineMapDownloadedAdapter extends RecyclerView.Adapter {
    private List<OfflineMapCityInfo> offlineMapCityInfoList;
    private OnDownloadManagerItemClickListener onDownloadManagerItemClickListener;

    /**
     * One runnable is shared by all rows, so a new press overwrites the earlier target and only
     * one long click can be pending at a time.
     */
    private DownloadManagerItemLongClickRunnable downloadManagerItemLongClickRunnable = new DownloadManagerItemLongClickRunnable();
    /**
     * Created without a Looper argument, so it posts to the thread that constructs the adapter,
     * which must have a Looper.
     */
    private Handler handler = new Handler();

    /**
     * Replaces the list reference and redraws all rows; passing null empties the list.
     */
    public void setData(List<OfflineMapCityInfo> offlineMapCityInfoList) {
        this.offlineMapCityInfoList = offlineMapCityInfoList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_offline_map_download_manager, parent, false);
        AutoUtils.auto(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final OfflineMapCityInfo offlineMapCityInfo = offlineMapCityInfoList.get(position);
        // Only NEW_VERSION entries show a label in the progress field; every other entry clears it
        // so a recycled row does not keep the text.
        if (offlineMapCityInfo.getState() == OfflineMapDownloadStatus.NEW_VERSION) {
            viewHolder.progressTv.setText(MyApplication.getInstance().getString(R.string.my_new_version));
        } else {
            viewHolder.progressTv.setText("");
        }
        viewHolder.mapNameTv.setText(offlineMapCityInfo.getCity());
        viewHolder.mapSizeTv.setText(DataClearManager.getFormatSize(offlineMapCityInfo.getSize()));
        // The progress bar and the start/pause control are hidden for every downloaded row.
        viewHolder.downloadOfflineMapPb.setVisibility(View.GONE);
        viewHolder.startPauseTv.setVisibility(View.GONE);
        viewHolder.describeContentTv.setVisibility(View.VISIBLE);

        // Only the entry whose city is "全国概要图" shows the base-map hint; the other branch clears
        // and hides the field.
        if (offlineMapCityInfo.getCity().equals("全国概要图")) {
            viewHolder.describeContentTv.setText(MyApplication.getInstance().getString(R.string.my_base_map_hint));
            viewHolder.describeContentTv.setVisibility(View.VISIBLE);
        } else {
            viewHolder.describeContentTv.setText("");
            viewHolder.describeContentTv.setVisibility(View.GONE);
        }

        // Replaces any earlier touch listener on the recycled row. Returning true consumes every
        // event, so the row gets no ordinary click or long-click handling.
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {
            // X of the last ACTION_DOWN, kept per listener and so per bound row.
            private int lastX;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = (int) motionEvent.getX();
                        // Removes any pending post first, so two quick presses cannot both fire.
                        handler.removeCallbacks(downloadManagerItemLongClickRunnable);
                        downloadManagerItemLongClickRunnable.setView(view);
                        downloadManagerItemLongClickRunnable.setPosition(position);
                        downloadManagerItemLongClickRunnable.setCoordinate(motionEvent.getX(), motionEvent.getY());
                        downloadManagerItemLongClickRunnable.setLastTime(System.currentTimeMillis());
                        // For example, a finger held still from time t lets the runnable run at
                        // t+600 ms, where its elapsed-time check passes.
                        handler.postDelayed(downloadManagerItemLongClickRunnable, 600);
                        break;

                    // Only X is compared with lastX: a press at x=100 followed by a move to x=105
                    // differs by 5 and removes the post, while vertical drift of any size keeps
                    // it.
                    case MotionEvent.ACTION_MOVE:
                        // a horizontal swipe cancels the pending long click
                        if (Math.abs(lastX - motionEvent.getX()) > 4) {
                            handler.removeCallbacks(downloadManagerItemLongClickRunnable);
                        }
                        break;

                    // Lifting or cancelling before 600 ms removes the post, so a short tap reports
                    // nothing.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        handler.removeCallbacks(downloadManagerItemLongClickRunnable);
                        break;
                    default:
                }
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        // Null-safe so the list is empty until setData is called.
        return offlineMapCityInfoList == null ? 0 : offlineMapCityInfoList.size();
    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor through the matching
     * _ViewBinding class.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_map_name)
        TextView mapNameTv;
        @BindView(R.id.pb_download_offline_map)
        ProgressBar downloadOfflineMapPb;
        @BindView(R.id.tv_progress)
        public TextView progressTv;
        @BindView(R.id.tv_map_size)
        TextView mapSizeTv;
        @BindView(R.id.tv_describe_content)
        TextView describeContentTv;
        @BindView(R.id.tv_start_pause)
        TextView startPauseTv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public void setOnDownloadManagerItemClickListener(OnDownloadManagerItemClickListener onDownloadManagerItemClickListener) {
        this.onDownloadManagerItemClickListener = onDownloadManagerItemClickListener;
    }

    /**
     * Holds the press details captured on ACTION_DOWN and reports them when the Handler runs it;
     * each new press overwrites its fields.
     */
    class DownloadManagerItemLongClickRunnable implements Runnable {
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

        public void setCoordinate(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public void setView(View view) {
            this.view = view;
        }

        @Override
        public void run() {
            // With no listener set, the long press is dropped.
            if (onDownloadManagerItemClickListener != null) {
                // Re-checks that at least 600 ms have passed since the recorded press before
                // calling back with type 1.
                if (System.currentTimeMillis() - lastTime >= 600) {
                    onDownloadManagerItemClickListener.OnDownloadManagerItemClick(1, position, view, x, y);
                }
            }
        }
    }
}
