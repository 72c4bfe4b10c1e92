/*
 * Shows photos full screen in a ViewPager whose adapter reads a list handed over through a sticky
 * EventBus event, and lets the user share or delete the photo on screen. Registering in initData
 * delivers the event on the main thread; that sets the list, the start page and the adapter, and
 * until then photoBeanList is null. currentPosition is the shared cursor: onPageSelected moves it,
 * while updateTitle, share and delete read it. A delete shrinks the list in place, rebuilds every
 * page and moves the cursor back if it fell off the end.
 */
package cn.renlario.aonicardv.module.ui.album;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.BigImageDataEvent;
import cn.renlario.aonicardv.manager.ShareHelper;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.widget.EditLayout;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Local album photos full screen, one per page. The list comes from the sticky BigImageDataEvent
 * (PhotoFragment's own list, shared by reference) and the first page from the int extra
 * "position". A delete removes the file and the list entry and sets result 200.
 */
public class BigImageActivity extends BaseActivity implements EditLayout.OnEditListener, ViewPager.OnPageChangeListener {

    private TextView titleTv;
    private TextView countTv;
    private ViewPager bigImageVp;
    private EditLayout editLayout;
    private DialogUtils dialogUtils;
    private ImagePagerAdapter imagePagerAdapter;
    private List<PhotoBean> photoBeanList;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The findViewById calls in initVariable only find views once the layout is in place, so
        // it is set first.
        setContentView(R.layout.activity_big_image);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        titleTv = findViewById(R.id.tv_title);
        countTv = findViewById(R.id.tv_right_text2);
        bigImageVp = findViewById(R.id.vp_big_image);
        editLayout = findViewById(R.id.rl_edit_layout);
    }

    @Override
    public void setListener() {
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        editLayout.setOnEditListenr(this);
        bigImageVp.addOnPageChangeListener(this);
    }

    @Override
    public void initData() {
        // The save-track action is hidden on this screen, and saveTrack() below does nothing.
        editLayout.showSaveTrack(View.GONE);
        editLayout.shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        editLayout.deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        // The sticky list is delivered here, on registration.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onMessageEvent(BigImageDataEvent event) {
        // Runs each time the sticky event is delivered. If it is posted again while this screen
        // lives, the list, the page and the adapter are all reset.
        photoBeanList = event.photoBeanList;
        // Defaults to 0 when no extra is given. The value must lie inside the list, because
        // updateTitle reads that index directly.
        currentPosition = getIntent().getIntExtra("position", 0);
        imagePagerAdapter = new ImagePagerAdapter();
        bigImageVp.setAdapter(imagePagerAdapter);
        // Passing false jumps straight to the page with no scroll animation.
        bigImageVp.setCurrentItem(currentPosition, false);
        updateTitle();
    }

    private void updateTitle() {
        PhotoBean bean = photoBeanList.get(currentPosition);
        // Falls back to the file name when no creation time is set.
        titleTv.setText(bean.getFileCreateTime() != null ? bean.getFileCreateTime() : bean.getName());
        // The count is one-based: index 0 of 12 reads 1/12.
        countTv.setText((currentPosition + 1) + "/" + photoBeanList.size());
    }

    @Override
    public void share() {
        // Nothing happens when the path is null or the file is gone, so no share popup opens for a
        // missing photo.
        String path = photoBeanList.get(currentPosition).getPath();
        if (path != null && new File(path).exists()) {
            ShareHelper.getInstance(this).ShowImageShare(null, path, findViewById(R.id.ll_root));
        }
    }

    @Override
    public void delete() {
        // Deletion starts only from the positive button; cancel just closes the dialog.
        dialogUtils.getCustomMessageAlertDialog(this, R.string.big_image_delete_hint)
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteCurrentPhoto();
                    }
                }).show();
    }

    /**
     * As in PhotoFragment, only a successful file delete changes the list. The media store is told
     * the file is gone; the album rescans on result 200.
     */
    private void deleteCurrentPhoto() {
        String path = photoBeanList.get(currentPosition).getPath();
        // On failure no message is shown and nothing else changes.
        if (!new File(path).delete()) {
            return;
        }
        // No callback is passed, so the scan is not awaited.
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
        photoBeanList.remove(currentPosition);
        setResult(200);
        Toast.makeText(MyApplication.getInstance(), getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        // With nothing left the screen closes before the adapter refresh, which would have no page
        // to show.
        if (photoBeanList.isEmpty()) {
            finish();
            return;
        }
        // The last photo was deleted, so the one before it is shown.
        if (currentPosition == photoBeanList.size()) {
            // Otherwise the index stays and now shows the photo that followed: deleting index 2 of
            // 5 leaves index 2 on what was the fourth photo.
            currentPosition--;
        }
        // Because getItemPosition returns POSITION_NONE, this drops every page and the pager
        // builds them again from the shrunk list.
        imagePagerAdapter.notifyDataSetChanged();
        // Called after the refresh, so the index is checked against the new count.
        bigImageVp.setCurrentItem(currentPosition, false);
        updateTitle();
    }

    @Override
    public void saveTrack() {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the cursor in step with swipes, since share and delete act on it.
        currentPosition = position;
        updateTitle();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops later sticky posts from reaching a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Reads the live list, so the count follows each removal once notifyDataSetChanged
            // runs.
            return photoBeanList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a new full-size ImageView, and Glide shows the placeholder until the
            // file has loaded.
            ImageView imageView = new ImageView(BigImageActivity.this);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            GlideApp.with(BigImageActivity.this)
                    .load(photoBeanList.get(position).getPath())
                    .placeholder(R.mipmap.image_loading)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the ImageView returned by instantiateItem.
            container.removeView((View) object);
        }

        /**
         * Pages are made again after a delete, so none shows a removed photo.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
