/*
 * Shows one photo at a time from a list delivered as a sticky PreviewSharePhotoEvent, with a
 * horizontal thumbnail strip and a slide selector for moving between photos, and shares the
 * current photo. initData registers with EventBus. The sticky event then reaches onMessageEvent,
 * which reads the start position from the intent, builds the strip and selector, and shows that
 * photo. Thumbnail taps and selector scrolls both update currentPosition and call
 * updateTitleAndPhoto, which sets the counter, loads the image and shows the photo's time as the
 * title. share() reads photoBeanList, so it relies on the event having arrived.
 */
package cn.renlario.aonicardv.module.ui.plus;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.PreviewSharePhotoEvent;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.module.adpter.PreviewPhotoThumbnailListAdapter;
import cn.renlario.aonicardv.module.adpter.listener.OnThumbnailListItemClickListener;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.widget.AutoScrollRecycleView;
import cn.renlario.aonicardv.widget.DividerItemDecoration;
import cn.renlario.aonicardv.widget.SlideSelectView;
import cn.renlario.aonicardv.widget.ZoomImageView;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewSharePhotoActivity extends BaseActivity implements View.OnClickListener, OnThumbnailListItemClickListener, SlideSelectView.OnScrollSelectListener {
    @BindView(R.id.rv_photo_list)
    AutoScrollRecycleView photoListRv;//显示照片列表的RecyclerView
    @BindView(R.id.iv_photo)
    ZoomImageView photoIv;//显示照片的控件
    @BindView(R.id.fl_list_container)
    FrameLayout listContainerFL;//用来显示照片列表的FrameLayout
    @BindView(R.id.tv_title)
    TextView titleTv;//标题
    @BindView(R.id.tv_right_text2)
    TextView rightText2Tv;//显示当前第几张/总张数
    @BindView(R.id.tv_photo_share)
    TextView mTvPhotoShare;

    /**
     * Index into photoBeanList; it starts at the intent's position and is kept in step with the
     * strip and the selector.
     */
    private int currentPosition;//当前是哪张照片
    private List<PhotoBean> photoBeanList;//照片列表
    private SlideSelectView slideSelectView;//滑动选择照片的控件
    private PreviewPhotoThumbnailListAdapter thumbnailListAdapter;//用来显示缩略图的adapter
    /**
     * "local" when opened from ChoosePhotoActivity; any other value makes closeShareByType open
     * MainActivity.
     */
    private String type;
    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_preview_share_photo);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        // Set up here, before onMessageEvent attaches the adapter.
        photoListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        type = getIntent().getStringExtra("type");
    }

    @Override
    public void setListener() {

    }

    @Override
    public void initData() {
        // Registering delivers any pending sticky PreviewSharePhotoEvent at once on the main
        // thread, which is how the photo list arrives.
        EventBus.getDefault().register(this);
        rightText2Tv.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.tv_photo_share)
    public void share() {
        // Disabled for 500 ms so repeated taps don't open the share UI twice.
        mTvPhotoShare.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mTvPhotoShare.setEnabled(true);
            }
        },500);
        // Stored in the field so onClick can build the share intent for the same file later.
        photoPath = photoBeanList.get(currentPosition).getPath();
        if (photoPath != null)
            ShareHelper.getInstance(PreviewSharePhotoActivity.this).ShowImageShare(null, photoPath, findViewById(R.id.ll_root));
    }

    @OnClick(R.id.tv_back)
    public void back() {
        finish();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PreviewSharePhotoEvent event) {
        photoBeanList = event.photoBeanList;
        // The position arrives as a string extra; for example, "3" becomes index 3, so it must be
        // a plain decimal number.
        currentPosition = Integer.valueOf(getIntent().getStringExtra("position"));
        // The selector and the adapter get the same photo count and start index, so both start on
        // the same photo.
        slideSelectView = new SlideSelectView(this, photoListRv, 9, photoBeanList.size(), currentPosition);
        thumbnailListAdapter = new PreviewPhotoThumbnailListAdapter(this, photoBeanList, slideSelectView);
        thumbnailListAdapter.setOnThumbnailListItemClickListener(this);
        photoListRv.addItemDecoration(new DividerItemDecoration(LinearLayoutManager.HORIZONTAL));
        photoListRv.setAdapter(thumbnailListAdapter);
        slideSelectView.setOnScrollSelectListener(this);
        // The selector is laid over the thumbnail strip and fills the container.
        listContainerFL.addView(slideSelectView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        updateTitleAndPhoto(currentPosition);
    }

    private void updateTitleAndPhoto(int position) {
        // The counter is set only when there are two or more photos; for example, position 0 of 5
        // shows "1/5".
        if (photoBeanList.size() > 1) {
            rightText2Tv.setText((position + 1) + "/" + photoBeanList.size());
        }
        PhotoBean bean = photoBeanList.get(position);
        String path = bean.getPath();
        // The loaded drawable is placed on the zoom view directly in onResourceReady.
        GlideApp.with(this).load(path).placeholder(R.mipmap.image_loading).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                photoIv.setImageDrawable(resource);
            }
        });
        String time = bean.getFileCreateTime();
        // Photos with no stored time fall back to the time read from the file's EXIF data.
        if (time == null) {
            time = CacheManager.getMediaInfoFromExif(path).file_time;
        }
        titleTv.setText(time);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        // For sources other than local, this opens MainActivity first and then shows the system
        // share chooser.
        closeShareByType();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // photoPath is set only in share(), so this uses the file picked there.
        File videoFile = new File(photoPath);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must match a FileProvider declared for this app, or
            // getUriForFile throws.
            uri = FileProvider.getUriForFile(this, "cn.renlario.aonicardv.bosch.fileprovider", videoFile);//通过FileProvider创建一个content类型的Uri
        } else {
            uri = Uri.fromFile(videoFile);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.system_share)));
    }


    private void closeShareByType() {
        if (!"local".equals(type)) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClick(int position) {
        // A tap on the photo already shown is ignored; otherwise the selector is moved to match
        // and the photo reloaded.
        if (position != currentPosition) {
            currentPosition = position;
            slideSelectView.setSelectItem(currentPosition);
            updateTitleAndPhoto(position);
        }
    }

    @Override
    public void onItemSelected(int position) {
        // The selector reports this itself, so unlike onItemClick it is not told to move; only the
        // title and photo are updated.
        if (position != currentPosition) {
            currentPosition = position;
            updateTitleAndPhoto(currentPosition);
        }
    }
}
