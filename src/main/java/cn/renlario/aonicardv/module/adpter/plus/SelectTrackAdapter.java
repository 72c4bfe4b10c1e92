/*
 * Lists recorded trips for SelectTrackActivity, one row per TrackInfoBean. setData stores the list
 * and redraws. onBindViewHolder loads the route image with Glide and formats the bean's start time
 * through DateUtils.getDate. It splits that text into day and time labels, and it shows a
 * year.month header only on rows whose bean reports isLastDayOfMonth. No click handling is
 * attached to the rows.
 */
package cn.renlario.aonicardv.module.adpter.plus;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.module.ui.plus.SelectTrackActivity;
import cn.renlario.aonicardv.util.DateUtils;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class SelectTrackAdapter extends RecyclerView.Adapter{
    private SelectTrackActivity activity;
    private List<TrackInfoBean> trackInfoBeanList;

    public SelectTrackAdapter(SelectTrackActivity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_track,parent,false);// 创建一个View
        AutoUtils.autoSize(view);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = ((ViewHolder) holder);
        TrackInfoBean trackInfoBean = trackInfoBeanList.get(position);
        GlideApp.with(activity).load(trackInfoBean.getTrackImagePath()).placeholder(R.mipmap.image_loading).into(viewHolder.trackImageIv);

        // The splits below expect a "-"-separated date, one space, then the time. For text shaped
        // "Y-M-D hh:mm", day is D, the departure label is "hh:mm" and the header is "Y.M". Text
        // without a space or two dashes throws ArrayIndexOutOfBoundsException.
        String startRecordTime = DateUtils.getDate(trackInfoBean.getStartRecordTime(), true, true, true, true, 0);
        // One decimal place, rounded: 12.36 becomes "12.4". No Locale is given, so the default
        // locale picks the decimal separator.
        String mileage = String.format("%.1f", trackInfoBean.getMileage());

        String yearMonthDay = startRecordTime.split(" ")[0];
        String hour = startRecordTime.split(" ")[1];
        String day = yearMonthDay.split("-")[2];
        // The day number is shown with the localized R.string.day suffix appended.
        viewHolder.dayTv.setText(day+ activity.getString(R.string.day));
        viewHolder.mileageTv.setText(mileage);
        viewHolder.departureHmsTv.setText(hour);
        viewHolder.durationv.setText(trackInfoBean.getDuration());

        // The header is set visible or gone on every bind, so a recycled row does not keep a stale
        // header.
        if (trackInfoBean.isLastDayOfMonth()) {
            viewHolder.yearMonthTv.setVisibility(View.VISIBLE);
            String year = yearMonthDay.split("-")[0];
            String month = yearMonthDay.split("-")[1];
            viewHolder.yearMonthTv.setText(year + "." + month);
        } else {
            viewHolder.yearMonthTv.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return trackInfoBeanList == null ? 0 : trackInfoBeanList.size();
    }

    public void setData(List<TrackInfoBean> trackInfoBeanList) {
        // A null list empties the view; the list is held by reference, not copied.
        this.trackInfoBeanList = trackInfoBeanList;
        notifyDataSetChanged();
    }

    /**
     * 自定义ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_year_month)
        public TextView yearMonthTv;
        @BindView(R.id.iv_track_image)
        public ImageView trackImageIv;
        @BindView(R.id.tv_day)
        public TextView dayTv;
        @BindView(R.id.tv_mileage)
        public TextView mileageTv;
        @BindView(R.id.tv_departure_hms)
        public TextView departureHmsTv;
        @BindView(R.id.tv_duration)
        public TextView durationv;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the six @BindView fields via SelectTrackAdapter$ViewHolder_ViewBinding; the
            // Unbinder is not kept.
            ButterKnife.bind(this,itemView);
        }
    }
}
