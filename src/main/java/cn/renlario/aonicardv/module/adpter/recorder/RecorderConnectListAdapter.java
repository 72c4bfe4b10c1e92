/*
 * Shows the Wi-Fi recorders the app knows about as a list, with one row per saved entry. The
 * constructor reorders the given list in place and keeps that same list, so the caller and the
 * adapter share one object. Each row shows the SSID, a status label that appears only for the
 * recorder currently connected, and a product image that the bean draws itself. Long presses are
 * passed on by row position to a listener that is set after construction.
 */
package cn.renlario.aonicardv.module.adpter.recorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.RecorderConnectListBean;
import cn.renlario.aonicardv.module.adpter.listener.OnConnectionListItemLongClickListener;
import cn.renlario.httpcontrolutil.CarControl;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecorderConnectListAdapter extends RecyclerView.Adapter {

    private OnConnectionListItemLongClickListener onConnectionListItemLongClickListener;
    private List<RecorderConnectListBean> recorderConnectBeanList;

    public RecorderConnectListAdapter(List<RecorderConnectListBean> recorderConnectBeanList) {
        // Null or empty input is stored unchanged. Otherwise the list is reversed, then split
        // stably into the items flagged last followed by all the others, with each group keeping
        // its reversed order. For example, [A, B(last), C] becomes [C, B, A] and then [B, C, A].
        if (recorderConnectBeanList != null && recorderConnectBeanList.size() > 0) {
            // 颠倒列表顺序
            Collections.reverse(recorderConnectBeanList);
            List<RecorderConnectListBean> lastResultList = new ArrayList<>();
            List<RecorderConnectListBean> notLastResultList = new ArrayList<>();
            for (int i = 0; i < recorderConnectBeanList.size(); i++) {
                if (recorderConnectBeanList.get(i).isLast()) {
                    lastResultList.add(recorderConnectBeanList.get(i));
                } else {
                    notLastResultList.add(recorderConnectBeanList.get(i));
                }
            }
            // The list is refilled rather than replaced, so the caller's own list object ends up
            // in the new order.
            recorderConnectBeanList.clear();
            recorderConnectBeanList.addAll(lastResultList);
            recorderConnectBeanList.addAll(notLastResultList);
        }

        this.recorderConnectBeanList = recorderConnectBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_connect_list, parent, false);
        return new ViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecorderConnectListAdapter.ViewHolder viewHolder = (RecorderConnectListAdapter.ViewHolder) holder;
        RecorderConnectListBean recorderConnectBean = recorderConnectBeanList.get(position);
        // When the SSID is null, the name and status views are left showing whatever they held
        // before.
        if (recorderConnectBean.getWifiSSID() != null) {
            // ssid
            viewHolder.recorderNameTv.setText(recorderConnectBean.getWifiSSID());
            // 连接状态
            if (recorderConnectBean.getWifiSSID().equals(MyApplication.wifiSSID)
                    && CarControl.IsConnected.get()) {
                // The label shows only when this entry's SSID equals the app-wide current SSID and
                // the recorder link also reports connected; if either check fails, the label is
                // hidden.
                viewHolder.recorderConnectStatusTv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recorderConnectStatusTv.setVisibility(View.GONE);
            }
        }
        // 列表长按事件
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (onConnectionListItemLongClickListener != null) {
                    onConnectionListItemLongClickListener.onItemLongClick(position);
                }
                // Returning true consumes the press, so no ordinary click is delivered after it.
                return true;
            }
        });
        // 产品image
        recorderConnectBean.setProductImage(viewHolder.productImageTv, false);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, because the constructor keeps null exactly as it was
        // passed.
        return recorderConnectBeanList == null ? 0 : recorderConnectBeanList.size();
    }

    public void setOnConnectionListItemLongClickListener(OnConnectionListItemLongClickListener onConnectionListItemLongClickListener) {
        this.onConnectionListItemLongClickListener = onConnectionListItemLongClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_recorder_name)
        TextView recorderNameTv;
        @BindView(R.id.tv_recorder_connect_status)
        TextView recorderConnectStatusTv;
        @BindView(R.id.tv_product_image)
        TextView productImageTv;

        /**
         * AutoUtils scales the row for the screen before ButterKnife fills the three annotated
         * views, which the binding class looks up by id.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            AutoUtils.auto(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
