/*
 * Shows the dash camera's photo list as a three-column grid grouped under header decorations, and
 * handles delete, download and share requests that arrive as EventBus events. A sticky
 * RecorderPhotoDataEvent supplies photoBeanList. The list is sorted newest first by the number in
 * each name, every item's index is stored in it, and refreshUi rebuilds the adapter, the
 * decoration and the visible thumbnails. Thumbnails are requested from CarControl only while the
 * grid is idle, and each one that arrives redraws its cell through OnThumbnailGetted. Deletes go
 * to the device in batches of delete_num, and each completion callback sends the next batch until
 * none are left, then removes the deleted items from the list.
 */
package cn.renlario.aonicardv.module.ui.recorder;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.bean.FileBean;
import cn.renlario.aonicardv.Constant;
import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.AlbumBean;
import cn.renlario.aonicardv.bean.PhotoBean;
import cn.renlario.aonicardv.event.BigImageDataEvent;
import cn.renlario.aonicardv.event.DeleteEvent;
import cn.renlario.aonicardv.event.DownLoadEvent;
import cn.renlario.aonicardv.event.RecorderPhotoDataEvent;
import cn.renlario.aonicardv.event.RecorderShareEvent;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemClickListener;
import cn.renlario.aonicardv.module.adpter.listener.OnAlbumItemLongClickListener;
import cn.renlario.aonicardv.module.adpter.recorder.RecorderPhotoAdapter;
import cn.renlario.aonicardv.module.ui.base.BaseFragment;
import cn.renlario.aonicardv.net.download.DownLoadManager;
import cn.renlario.aonicardv.util.ActivityUtils;
import cn.renlario.aonicardv.util.AoniBeanDecorationUtils;
import cn.renlario.aonicardv.util.DialogUtils;
import cn.renlario.aonicardv.util.FileUtils;
import cn.renlario.aonicardv.util.ListUtils;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.ViewUtil;
import cn.renlario.aonicardv.widget.AlbumDecoration;
import cn.renlario.aonicardv.widget.RecorderAlbumDownloadDialog;
import cn.renlario.aonicardv.widget.SharePopupwindow;
import cn.renlario.httpcontrolutil.CarControl;
import cn.renlario.httpcontrolutil.cache.CacheManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   行车记录仪相机相册管理的子Fragment
 */
public class RecorderPhotoFragment extends BaseFragment implements CarControl.OnCardvThumbnailCallback, OnAlbumItemClickListener, CarControl.OnCarControlCallback, OnAlbumItemLongClickListener, DialogInterface.OnDismissListener {


    private RelativeLayout mRoot;
    public RecyclerView photoRv;
    private RecorderPhotoAdapter photoAdapter = null;
    private List<PhotoBean> photoBeanList = null;
    /**
     * Checked items of the current delete, matched by index with deletedPaths. Rebuilt on each
     * DeleteEvent and removed from photoBeanList when the last batch completes.
     */
    private List<PhotoBean> deletedPhotos = null;
    private List<String> deletedPaths = null;
    private View mLayoutNoDataView;
    private DialogUtils dialogUtils;
    private AlbumDecoration decoration;        //行车记录仪的时间线

    private RecorderAlbumDownloadDialog albumDownloadDialog;//下载弹出框
    private SharePopupwindow mSharePopWindow;

    private ProgressDialog progressDialog; //正在删除的弹出ProgressDialog
    /**
     * Start of the next batch within deletedPaths. It advances by delete_num after each completed
     * batch.
     */
    private int startIndex; //删除的PhotoBean的下标
    private List<AlbumBean> result;
    public List<AlbumDecoration.DecorationBean> decorationBeanList;
    GridLayoutManager gridLayoutManager;

    private RecorderAlbumActivity activity;
    private boolean isSharing;//是否要分享

    /**
     * Beans newly marked as waiting for the open download dialog. Items are added on each
     * DownLoadEvent and cleared when the dialog is dismissed.
     */
    private List<PhotoBean> downloadPhotoBeans=new ArrayList<>();//下载列表

    private Handler mHandler = new Handler();

    /**
     * Batch size for device deletes. initData lowers it to 5 for the LT chip and to 3 for MSTAR,
     * and any other chip keeps 10.
     */
    private int delete_num=10;//每次删除的文件数量

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return initView(R.layout.fragment_recorder_photo);
    }

    @Override
    public void initVariable() {
        dialogUtils = new DialogUtils();
        progressDialog=dialogUtils.getProgressDialog(getContext());
        gridLayoutManager = null;
    }

    @Override
    public void findViewById(View rootView) {
        photoRv = rootView.findViewById(R.id.rv_photo);
        mLayoutNoDataView = rootView.findViewById(R.id.layout_no_data_view);
        mRoot = (RelativeLayout) rootView.findViewById(R.id.ll_mroot);
    }

    @Override
    public void setListener() {
        photoRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Thumbnails are fetched only when the grid comes to rest. Any other scroll state
                // stops the fetch, so requests for rows already scrolled past do not pile up.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    loadPhotoThumbs();
                }else//滑动时停止获取缩略图
                {
                    CarControl.doStopGetThumbnail();
                }
            }
        });
    }

    @Override
    public void initData() {

        if(CarControl.DeviceInfo.chip!=null) {
            if (CarControl.DeviceInfo.chip != null && CarControl.DeviceInfo.chip.equals("LT")) {
                delete_num = 5;
            } else if (CarControl.DeviceInfo.chip != null && CarControl.DeviceInfo.chip.equals("MSTAR")) {
                delete_num = 3;
            }
        }


        // The check keeps a second call from registering twice. Registering also delivers any
        // sticky RecorderPhotoDataEvent straight away.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        activity = (RecorderAlbumActivity) getActivity();

    }

    //加载图片缩略图
    private void loadPhotoThumbs() {
        if ((photoBeanList == null) || (photoBeanList.isEmpty()) || (photoRv == null)) {
            return;
        }
        // gridLayoutManager is created in setDecoration, which refreshUi calls before this method,
        // so it is set whenever photoBeanList has data.
        int firstIndex = gridLayoutManager.findFirstVisibleItemPosition();
        int lastIndex = gridLayoutManager.findLastVisibleItemPosition();
        if (firstIndex < 0)
            firstIndex = 0;

        int photoBeanListSize = photoBeanList.size() - 1;
        // A negative last index means no row is laid out yet, so the first 15 items are assumed
        // visible. For 8 photos the range is 0..7, and for 40 photos it is 0..14.
        if (lastIndex < 0) {
            if (photoBeanListSize < 14) {
                lastIndex = photoBeanListSize;
            } else {
                lastIndex = 14;
            }
        }
        List<Integer> requestIndexArray = new ArrayList<Integer>();
        for (int i = firstIndex; i <= lastIndex; i++) {
            // Cached thumbnails are not requested again. A cached item that is not yet marked
            // loaded only needs its cell redrawn to show the cached image.
            if (!CacheManager.checkCacheExist(photoBeanList.get(i).getPath())) {
                requestIndexArray.add(i);
            } else {
                if (!photoBeanList.get(i).isLoadStatus()) {
                    photoAdapter.notifyItemChanged(i);
                }
            }
        }
        // Only uncached indices are requested, with this fragment as the callback. CarControl
        // reports each fetched one back through OnThumbnailGetted.
        CarControl.doGetPhotoThumbnail(photoBeanList, requestIndexArray, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DeleteEvent event) {
        if (isReturn()) {
            return;
        }
        // Each delete starts fresh lists and a start index of 0. The dialog is shown after the
        // first batch is sent, and OnCommandCallback sends the remaining batches and dismisses it.
        deletedPhotos=new ArrayList<>();
        deletedPaths=new ArrayList<>();

        for (PhotoBean photoBean : photoBeanList) {
            if (photoBean.isCheck()) {
                deletedPaths.add(photoBean.getPath());
                deletedPhotos.add(photoBean);
            }
        }
        startIndex=0;
        deleteFileByCount(deletedPaths,startIndex);
        progressDialog.setMessage(getString(R.string.recorder_album_delete_file_hint));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    private boolean isReturn() {
        // Returns true when there is no data or the fragment is not marked visible to the user.
        // Every event handler uses this check, so only the page the user sees acts on album-wide
        // events.
        if ((photoBeanList == null) || (photoBeanList.isEmpty()) || (!getUserVisibleHint())) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(DownLoadEvent event) {

        if (isReturn()) {
            return;
        }
        for (PhotoBean photoBean : photoBeanList) {
            if (photoBean.isCheck()) {
                // Only checked items that are not downloaded yet are queued. Items already waiting
                // or finished are skipped, so a second request adds nothing twice.
                if (photoBean.getDownloadStatus() == FileBean.DownLoadStatus.NO_DOWNLOADED) {
                    photoBean.setDownloadStatus(FileBean.DownLoadStatus.WAITING_DOWNLOADED);
                    downloadPhotoBeans.add(photoBean);
                }
            }
        }

        if (downloadPhotoBeans.isEmpty()) return;

        // The dialog gets the isSharing flag of the current call. Its sharePhoto callback opens
        // the share sheet for a path it hands back.
        albumDownloadDialog = new RecorderAlbumDownloadDialog(getActivity(), R.style.BaseDialogStyle, RecorderAlbumDownloadDialog.TYPE_PHOTO,isSharing, downloadPhotoBeans,null) {
            @Override
            public void sharePhoto(String path) {
                if (path != null) {
                    goShare(path);
                }
            }
        };
        albumDownloadDialog.setOnDismissListener(RecorderPhotoFragment.this);
        albumDownloadDialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecorderShareEvent event) {

        if (isReturn()) {
            return;
        }

        String path = null;

        // Shares the first checked photo that is already downloaded. If none is, the download flow
        // starts instead.
        for (int i = 0; i < photoBeanList.size(); i++) {
            if (photoBeanList.get(i).isCheck()) {
                if (photoBeanList.get(i).getDownloadStatus() == FileBean.DownLoadStatus.COMPLETE_DOWNLOADED) {
                    path = photoBeanList.get(i).getPath();
                    break;
                }
            }
        }

        if (path != null) {
            goShare(path);
        } else {
            // isSharing is true only during this synchronous call, so it is passed to the download
            // dialog built inside it and is reset right after.
            isSharing=true;
            onMessageEvent(new DownLoadEvent());
            isSharing=false;
        }

    }

    private void deleteFileByCount(List<String> deleteFilePaths,int startIndex) {

        // A selection of at most delete_num paths goes in one request. Larger selections are split
        // by startIndex.
        if(deleteFilePaths.size()>0&&deleteFilePaths.size()<=delete_num)//不超过delete_num时直接全部删除
        {
            CarControl.doDeleteFile("photo", deleteFilePaths,this);
        }
        else
        {
            // mod is the size of the last short batch. With 23 paths and delete_num 10, mod is 3:
            // starts 0 and 10 send indices 0..9 and 10..19, and at start 20 the remaining 3 equals
            // mod, so indices 20..22 are sent.
            int mod=deleteFilePaths.size()%delete_num;
            if(deleteFilePaths.size()-startIndex==mod)
            {
                CarControl.doDeleteFile("photo", ListUtils.subList(deleteFilePaths,startIndex,deleteFilePaths.size()-1),this);
            }else {
                CarControl.doDeleteFile("photo", ListUtils.subList(deleteFilePaths,startIndex,startIndex+delete_num-1),this);
            }
        }

    }

    private void refreshUi() {
        if ((photoBeanList == null) || (photoBeanList.isEmpty())) {
            // The empty view and the grid are switched by the list state. Download status is
            // recomputed from local files only when there is data.
            ViewUtil.showContentLayout(Constant.LAYOUT_EMPTY, mLayoutNoDataView, photoRv, R.mipmap.photo_empty, getActivity().getResources().getString(R.string.photo_empty_hint));
        }
        else {
            ViewUtil.showContentLayout(Constant.LAYOUT_DATA, mLayoutNoDataView, photoRv, R.mipmap.photo_empty, getActivity().getResources().getString(R.string.photo_empty_hint));
            setPhotoDownLoadStatus(photoBeanList);
        }
        // The adapter is built and registered once and then only given new data. It is set on the
        // grid again on every refresh.
        if (photoAdapter == null) {
            photoAdapter = new RecorderPhotoAdapter(photoBeanList, RecorderPhotoFragment.this);
            photoAdapter.registerEventBusForAdapter();
            photoAdapter.setOnItemClickListener(this);
            photoAdapter.setOnItemLongClickListener(this);
        } else {
            photoAdapter.setData(photoBeanList);
        }
        photoRv.setAdapter(photoAdapter);

        // setDecoration must run before loadPhotoThumbs, because it creates the layout manager
        // that loadPhotoThumbs reads.
        setDecoration();

        loadPhotoThumbs();

    }

    private void setDecoration() {
        result = AlbumBean.getClassifyAlbumBeanByPhotoBean(photoBeanList);
        decorationBeanList = getDecorationBeanByAlbumBean(result);
        if (gridLayoutManager == null) {
            gridLayoutManager = new GridLayoutManager(getContext(), 3);
            // The lookup reads the decorationBeanList field on each call, so after a refresh the
            // spans follow the new groups without a new lookup.
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return AoniBeanDecorationUtils.getSpanSize(decorationBeanList, position);
                }
            });
            photoRv.setLayoutManager(gridLayoutManager);
        }

        // The old decoration is removed first. Otherwise every refresh would add another set of
        // headers.
        if (decoration != null) {
            photoRv.removeItemDecoration(decoration);
        }
        decoration= new AlbumDecoration(decorationBeanList);
        photoRv.addItemDecoration(decoration);
    }

    //设置头部参数
    private List<AlbumDecoration.DecorationBean> getDecorationBeanByAlbumBean(List<AlbumBean> result) {
        // Builds one header per group, made from the group's start position, its date and the
        // number of photos in it.
        List<AlbumDecoration.DecorationBean> list = new ArrayList<>();
        for (int i = 0; i < result.size(); i++) {
            list.add(new AlbumDecoration.DecorationBean(result.get(i).getPosition(), result.get(i).getDate(),
                    result.get(i).getPhotoBeanList().size()));
        }
        return list;
    }

    public int getPhotoNum() {
        if (photoBeanList == null) {
            return 0;
        } else {
            return photoBeanList.size();
        }
    }

    /**
     * Being sticky, the last posted list is delivered on each registration as well as on each new
     * post.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)//每次进入页面时都会接收到数据
    public void onMessageEvent(RecorderPhotoDataEvent event) {
        if (event.photoBeanList != null) {
            photoBeanList = event.photoBeanList;
            invertOrderList(photoBeanList);
            resetItemPosition();
            refreshUi();
        }
    }

    private long getNumOfName(String name) {
        if (name != null) {
            try {
                // Separators are removed and the rest is read as a number. "12_34-56" becomes
                // 123456, and a null name, other characters or a value too large for a long all
                // give 0.
                String numString = name.replace("_", "").replace("-", "").replace(":", "").replace(" ", "");
                return Long.parseLong(numString);
            } catch (Exception e) {
                return 0;
            }
        }
        return 0;
    }

    //倒序
    public void invertOrderList(List<PhotoBean> photoBeanList) {
        // Larger numbers come first, so the newest names lead. Collections.sort is stable, so
        // items with equal numbers, including unparsable names with value 0, keep their previous
        // order.
        Collections.sort(photoBeanList, new Comparator<PhotoBean>() {

            @Override
            public int compare(PhotoBean s1, PhotoBean s2) {
                if (getNumOfName(s1.getName()) < getNumOfName(s2.getName())) {
                    return 1;
                } else if (getNumOfName(s1.getName()) == getNumOfName(s2.getName())) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (photoBeanList != null) {
            refreshUi();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The viewer started from onItemClick got this same list object through BigImageDataEvent.
        // On result code 200 the positions are recomputed and the grid is rebuilt from it.
        if (getUserVisibleHint()) {
            //刷新图片数据
            if (resultCode == 200) {
                resetItemPosition();
                refreshUi();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter registered its own EventBus subscription in refreshUi, so it is released
        // here as well.
        EventBus.getDefault().unregister(this);
        if (photoAdapter != null) {
            photoAdapter.unregisterEventBusForAdapter();
        }
    }

    @Override
    public void OnThumbnailGetted(int index) {
        LogUtil.e("llcTest","--------notifyItemChanged------OnThumbnailGetted--:"+index);

        // The index is checked against the current size, because the list may have shrunk since
        // the thumbnail was requested.
        if (index < photoBeanList.size()) {
            photoBeanList.get(index).setLoadStatus(true);
            photoAdapter.notifyItemChanged(index);
        }
    }

    @Override
    public void onItemClick(CheckBox checkBox, int position, boolean isEditMode) {
        if (!isEditMode) {
            if (result == null) {
                return;
            }
            // The position is sent as a string with request code 10000, and the whole list follows
            // as a sticky event that the viewer can read after it starts.
            ActivityUtils.jumpActivityForResult(getActivity(), RecorderBigImageActivity.class, "position", "" + position,10000);
            EventBus.getDefault().postSticky(new BigImageDataEvent(photoBeanList));
        } else {
            // In edit mode a tap only toggles the checkbox. The pressed state is set around the
            // toggle so the box shows the touch.
            checkBox.setPressed(true);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
            } else {
                checkBox.setChecked(true);
            }
            checkBox.setPressed(false);
        }
    }

    public void setPhotoDownLoadStatus(List<PhotoBean> photoBeanList){
        if(photoBeanList == null) return;
        for (int i = 0; i < photoBeanList.size(); i++) {
            // An item counts as downloaded when the local path built for its remote path exists.
            // Every item is reset, so a waiting status left over from earlier is replaced by one
            // of the two states.
            String localPath= DownLoadManager.getInstance().getDownloadPathByRemotePath(0,photoBeanList.get(i).getPath());
            File file=new File(localPath);
            if(file.exists())
                photoBeanList.get(i).setDownloadStatus(FileBean.DownLoadStatus.COMPLETE_DOWNLOADED);
            else
                photoBeanList.get(i).setDownloadStatus(FileBean.DownLoadStatus.NO_DOWNLOADED);
        }
    }

    //重置PhotoBean的itemPosition属性
    private void resetItemPosition() {
        for (int i=0;i<photoBeanList.size();i++){
            // itemPosition always equals the item's list index. onDismiss uses it to redraw the
            // right cells.
            photoBeanList.get(i).setItemPosition(i);
        }
    }

    //移除删除的Item
    private void removeDeletedPhotos(){
        // removeAll matches items through PhotoBean equality, and the positions and the grid are
        // then rebuilt for the shorter list.
        photoBeanList.removeAll(deletedPhotos);
        resetItemPosition();
        refreshUi();
    }

    //长按相册进入编辑模式
    @Override
    public void onItemLongClick(View view, int position, boolean isEditMode) {
        activity.select();
    }

    private void goShare(String path) {
        // Sharing uses the downloaded local copy. If that file is missing, nothing is shown.
        String localPath= DownLoadManager.getInstance().getDownloadPathByRemotePath(0,path);
        File file=new File(localPath);
        if (file.exists()) {
            ShowImageShare(null, localPath);
        }
    }

    //图片分享
    private void ShowImageShare(String title, String path){
        mSharePopWindow = null;
        mSharePopWindow = new SharePopupwindow(getActivity(), 0,title,path,null,null,0);
        mSharePopWindow.showPopupWindow(mRoot);
    }

    @Override
    public void OnCommandCallback(int resultCode, CarControl.CommandResponseInfo info) {
        // A non-zero result code ends the handling, so a failed batch sends no further batches and
        // the dialog stays open.
        if (resultCode != 0) {
            return;
        }
        switch (info.msg_id) {

            case 11: //删除完成，刷新相册
                // The local copies of the batch just confirmed are deleted before startIndex moves
                // to the next batch.
                FileUtils.deleteLocalFile(deletedPaths, startIndex, delete_num);
                startIndex+=delete_num;
                if(startIndex<deletedPaths.size())
                {
                    deleteFileByCount(deletedPaths, startIndex);
                }
                else {
                    // The dialog, the string lookup and the list, which looks up its strings
                    // through the activity, are touched only while the fragment has its activity.
                    if(getActivity()!=null)
                    {
                        progressDialog.dismiss();
                        Toast.makeText(MyApplication.getInstance(),getString(R.string.delete_success),0).show();
                        removeDeletedPhotos();
                    }
                }
                break;
        }
    }

    //下载弹出框被取消
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Cells of queued items are redrawn so they show their current download state, and the
        // queue is then cleared for the next request.
        for(int i=0;i<downloadPhotoBeans.size();i++)
        {
            photoAdapter.notifyItemChanged(downloadPhotoBeans.get(i).getItemPosition());
        }
        downloadPhotoBeans.clear();
    }
}
