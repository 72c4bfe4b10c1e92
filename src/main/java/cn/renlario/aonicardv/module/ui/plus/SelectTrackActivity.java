/*
 * Lists saved track images as rows the user can pick or delete. initData starts a background scan
 * of the track image directory. scanComplete turns the returned cursor into TrackInfoBean objects,
 * reverses their order, flags the first row of each date-key group and posts updateUi to the main
 * thread. Tapping a row opens the detail screen and hands it the bean as a sticky EventBus event.
 * Swiping a row shows a delete button that removes the image file and rescans its path;
 * onScanCompleted then drops the matching row and re-runs the flagging.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.TrackInfoBean;
import cn.renlario.aonicardv.event.TrackInfoEvent;
import cn.renlario.aonicardv.module.adpter.plus.SelectTrackAdapter;
import cn.renlario.aonicardv.module.map.track.TrackSaveManager;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.module.ui.recorder.NewTrackDetailActivity;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.DateUtils;
import cn.renlario.aonicardv.util.DeviceUtils;
import cn.renlario.aonicardv.util.MediaScanner;

import com.bumptech.glide.Glide;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectTrackActivity extends BaseActivity implements MediaScanner.ScanCompleteCallBack, MediaScannerConnection.OnScanCompletedListener, SwipeItemClickListener, SwipeMenuItemClickListener {
    @BindView(R.id.rv_track)
    SwipeMenuRecyclerView trackRv;
    @BindView(R.id.ll_empty)
    LinearLayout emptyLL;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.iv_loading)
    ImageView loadingIv;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so runnables posted from the scanner thread run updateUi there.
     */
    private Handler handler = new Handler();
    private SelectTrackAdapter selectTrackAdapter;
    /**
     * Assigned off the main thread in scanComplete and null until the first scan returns; updateUi
     * treats null as empty, and the click and scan callbacks index into it by adapter position or
     * image path.
     */
    private List<TrackInfoBean> trackInfoBeanList;
    /**
     * Index of the row being deleted. The swipe menu click sets it; the media scan callback finds
     * its row again by the scanned image path.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_choose_track);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        selectTrackAdapter = new SelectTrackAdapter(this);
    }

    @Override
    public void setListener() {
        trackRv.setSwipeItemClickListener(this);
        trackRv.setSwipeMenuItemClickListener(this);
    }

    @Override
    public void initData() {
        Glide.with(this).load(R.mipmap.loading).into(loadingIv);
        trackRv.setLayoutManager(new LinearLayoutManager(this));
        // Gives each row the single right-side delete item built by mSwipeMenuCreator.
        trackRv.setSwipeMenuCreator(mSwipeMenuCreator);
        trackRv.setAdapter(selectTrackAdapter);
        titleTv.setText(R.string.plus_select_track_title);
        //异步扫描轨迹图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Results come back through scanComplete, which is why that method hands its view
                // work to handler.
                MediaScanner.scanImages(TrackSaveManager.TRACK_IMAGE_DIR, SelectTrackActivity.this);
            }
        }).start();
    }

    @OnClick({R.id.tv_back})
    public void back() {
        finish();
    }

    @Override
    public void scanComplete(Cursor cursor) {
        // Reversing flips the cursor's row order before flagging, because
        // identifyWhichTrackIsLastDayOfMonth compares each bean only with the one before it in
        // list order.
        trackInfoBeanList = getTrackInfoBeanList(cursor);
        Collections.reverse(trackInfoBeanList);
        // The list field is set and flagged on this thread; only the view update is posted to the
        // main thread.
        identifyWhichTrackIsLastDayOfMonth(trackInfoBeanList);
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateUi();
            }
        });
    }

    //根据开始录制时间，找出每个月录制的的最后一个轨迹
    private void identifyWhichTrackIsLastDayOfMonth(List<TrackInfoBean> trackInfoBeanList) {
        // Walks the list once, keeping the previous bean's key in lastMonthStr. Each start time is
        // formatted by DateUtils with only the first flag on and parsed back, so beans are
        // compared on that truncated key. Example with keys K3, K3, K2 where K3 is the later date:
        // index 0 is flagged as first, index 1 is not (equal dates), and index 2 is flagged (K3 is
        // after K2). Flags are only set to true here and are never reset.
        String lastMonthStr = null;

        for (int i = 0; i < trackInfoBeanList.size(); i++) {
            TrackInfoBean infoBean = trackInfoBeanList.get(i);
            String monthStr = DateUtils.getDate(trackInfoBeanList.get(i).getStartRecordTime(), true, false, false, false, 0);
            Date date = DateUtils.getDate(monthStr, true, false, false, false, 0);
            //第一个
            if (TextUtils.isEmpty(lastMonthStr)) {
                infoBean.setLastDayOfMonth(true);
            } else {
                //接下来的都和前一个比较，，比较时间大小  大的即为这个月最后一个轨迹
                Date lastMonthDate = DateUtils.getDate(lastMonthStr, true, false, false, false, 0);
                // Equal keys leave the flag alone, and a key later than the previous one is not
                // flagged either; only a step back to an earlier key starts a new group.
                if (lastMonthDate.after(date)) {
                    infoBean.setLastDayOfMonth(true);
                }
            }
            // Updated on every pass, flagged or not, so each bean is compared only with its direct
            // predecessor.
            lastMonthStr = monthStr;
        }
    }

    private void updateUi() {
        // A null list, meaning the scan has not returned, shows the empty view just like an empty
        // list.
        if (trackInfoBeanList != null && !trackInfoBeanList.isEmpty()) {
            emptyLL.setVisibility(View.GONE);
        } else {
            emptyLL.setVisibility(View.VISIBLE);
        }
        // The loading spinner is hidden only after the adapter has the data, even when that data
        // is empty or null.
        selectTrackAdapter.setData(trackInfoBeanList);
        loadingIv.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销订阅者
        EventBus.getDefault().unregister(this);
    }

    /**
     * Builds one red, full-height, 78dp delete item in the right menu for every row; the position
     * argument is ignored, so all rows get the same menu.
     */
    SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position) {
            SwipeMenuItem rightItem = new SwipeMenuItem(SelectTrackActivity.this);// 各种文字和图标属性设置。
            rightItem.setBackgroundColor(Color.RED);
            rightItem.setWidth(DeviceUtils.dip2px(SelectTrackActivity.this, 78));// 设置侧滑菜单宽度。
            rightItem.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

            rightItem.setImage(R.mipmap.delete_recorder);
            rightMenu.addMenuItem(rightItem);// 添加一个按钮到右侧菜单。
        }
    };

    /**
     * Each row's DATA column holds an image file path that TrackSaveManager parses into a bean.
     * Rows it returns null for are dropped, so the list can be shorter than the cursor. The cursor
     * is closed here, so the caller must not read it again.
     */
    public List<TrackInfoBean> getTrackInfoBeanList(Cursor cursor) {
        List<TrackInfoBean> beanList = new ArrayList<>();
        while (cursor.moveToNext()) {
            String url = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            TrackInfoBean infoBean = TrackSaveManager.getTrackInfoFromImage(url);
            if (infoBean != null) beanList.add(infoBean);
        }
        cursor.close();
        return beanList;
    }

    @Override
    public void onScanCompleted(String s, Uri uri) {

        // The image is already deleted and rescanned, so only the in-memory list and flags are
        // updated here. This runs off the main thread, so the list and adapter are updated on the
        // UI thread.
        final String path = s;
        SelectTrackActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // index stays -1 when no bean has this path, a null path included, and the method
                // then returns without touching the list or the adapter.
                int index = -1;
                for (int i = 0; i < trackInfoBeanList.size(); i++) {
                    if (path != null && path.equals(trackInfoBeanList.get(i).getTrackImagePath())) {
                        index = i;
                        break;
                    }
                }
                if (index < 0) return;
                trackInfoBeanList.remove(index);
                // Re-run so that the row following the removed one can be flagged if it now starts
                // a group.
                identifyWhichTrackIsLastDayOfMonth(trackInfoBeanList);
                // The removal animation is queued first, then the full refresh redraws any rows
                // whose flags changed.
                selectTrackAdapter.notifyItemRemoved(index);
                selectTrackAdapter.notifyDataSetChanged();
            }
        });


    }

    /**
     * Starts the detail screen with type "local", then posts the tapped bean as a sticky event. A
     * sticky event is kept for subscribers that register after the post, so the new screen can
     * still receive it.
     */
    @Override
    public void onItemClick(View view, int position) {
        ActivityUtils.jumpActivity(this, NewTrackDetailActivity.class, "type", "local");

        TrackInfoEvent trackInfoEvent = new TrackInfoEvent(trackInfoBeanList.get(position));
        EventBus.getDefault().postSticky(trackInfoEvent);
    }


    /**
     * Handles the swipe menu's delete item. The menu is closed, the image file is deleted without
     * checking the result, and the path is rescanned so the media store drops the entry. The list
     * itself changes only later, in onScanCompleted, when a bean matches the scanned path.
     */
    @Override
    public void onItemClick(SwipeMenuBridge menuBridge) {
        position = menuBridge.getAdapterPosition(); // RecyclerView 的Item的position。
        menuBridge.closeMenu();
        TrackInfoBean trackInfoBean = trackInfoBeanList.get(position);
        //删除图片
        new File(trackInfoBean.getTrackImagePath()).delete();
        //扫描媒体文件
        MediaScannerConnection.scanFile(this, new String[]{trackInfoBean.getTrackImagePath()}, null, this);
    }

}
