/*
 * Popup menu with download, delete and share rows for a recording, each click forwarded to one
 * OnEditListener. The constructor inflates and wires the rows once, so a listener can be attached
 * afterwards, and clicks made before that are dropped. setEnable and setShareEnable swap row icons
 * and toggle whether the rows accept clicks.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

public class RecorderEditPopWindow extends PopupWindow{

    private OnEditListener onEditListener;
    public RelativeLayout downloadRl;
    public RelativeLayout deleteRl;
    public RelativeLayout shareRl;
    public TextView downloadTv;
    public TextView deleteTv;
    public TextView shareTv;

    /**
     * Assigned in the constructor before init() runs, because init reads it to decide whether the
     * share row is shown.
     */
    private boolean showShare = true;

    private Context context;

    /**
     * Width and height go straight to PopupWindow; context is stored before init() because the
     * layout inflation needs it.
     */
    public RecorderEditPopWindow(int width, int heiget, Context context, boolean showShare) {
        super(width, heiget);
        this.context = context;
        this.showShare = showShare;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recorder_edit, null);
        setContentView(view);
        setAnimationStyle(R.style.EditPopWindowStyle);
        downloadTv = view.findViewById(R.id.tv_download);
        deleteTv = view.findViewById(R.id.tv_delete);
        shareTv = view.findViewById(R.id.tv_share);

        downloadRl = view.findViewById(R.id.rl_download);
        deleteRl = view.findViewById(R.id.rl_delete);
        shareRl = view.findViewById(R.id.rl_share);

        // GONE rather than INVISIBLE also removes the share row's space from the popup.
        if(showShare) {
            shareRl.setVisibility(View.VISIBLE);
        } else {
            shareRl.setVisibility(View.GONE);
        }

        downloadRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click that arrives before setOnEditListenr has been given a listener does
                // nothing.
                if(onEditListener == null) {
                    return;
                }
                onEditListener.download();
            }
        });

        deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditListener == null) {
                    return;
                }
                onEditListener.delete();
            }
        });

        shareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onEditListener == null) {
                    return;
                }
                onEditListener.share();
            }
        });

    }

    /**
     * A null argument is ignored and the current listener stays, so this cannot clear a listener.
     */
    public void setOnEditListenr(OnEditListener onEditListenr) {
        if(onEditListenr == null) {
            return;
        }
        this.onEditListener = onEditListenr;
    }

    /**
     * Covers only the download and delete rows; the share row has its own setShareEnable. A
     * disabled row no longer responds to clicks, so its listener callback is not reached.
     */
    public void setEnable(boolean enable) {
        if(enable) {
            downloadTv.setBackgroundResource(R.mipmap.download_enable_true);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        } else {
            downloadTv.setBackgroundResource(R.mipmap.download_enable_false);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        downloadRl.setEnabled(enable);
        deleteRl.setEnabled(enable);
    }

    public void setShareEnable(boolean enable) {
        if(enable){
            shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        }else {
            shareTv.setBackgroundResource(R.mipmap.share_enable_false);
        }
        shareRl.setEnabled(enable);
    }

    public interface OnEditListener {
        void download();
        void delete();
        void share();
        void cancel();
    }
}
