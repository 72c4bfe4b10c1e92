/*
 * Provides a bar with four actions: download, delete, save track and share. It inflates its layout
 * and forwards each click on an item's container to a single OnEditListener. Callers set the look
 * and enabled state through setEnable and setSaveTrackEnable, and show or hide the save-track item
 * with showSaveTrack. Clicks are wired on the RelativeLayout containers, so their enabled state
 * decides whether a tap reaches the listener.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

public class RecorderEditLayout extends LinearLayout {
    public TextView downloadTv,deleteTv,saveTrackTv,shareTv;
    private OnEditListener onEditListener;
    public  RelativeLayout downloadRl,shareRl,deleteRl,saveTrackRl;
    /**
     * Does not call init, so the public view fields stay null; the other methods need one of the
     * constructors that take attributes.
     */
    public RecorderEditLayout(Context context) {
        super(context);
    }

    public RecorderEditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RecorderEditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
    private void init(Context context){
        // Inflated without a parent and added with explicit MATCH_PARENT params, since inflating
        // with a null root drops the layout's own root params.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_recorder_edit, null);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        downloadTv = view.findViewById(R.id.tv_download);
        deleteTv = view.findViewById(R.id.tv_delete);
        saveTrackTv = view.findViewById(R.id.tv_save_track);
        shareTv = view.findViewById(R.id.tv_share);
        downloadRl = view.findViewById(R.id.rl_download);
        shareRl = view.findViewById(R.id.rl_share);
        deleteRl = view.findViewById(R.id.rl_delete);
        saveTrackRl = view.findViewById(R.id.rl_save_track);
        // Each handler returns quietly until a listener has been set.
        downloadRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener == null){
                    return;
                }
                onEditListener.download();
            }
        });
        deleteRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener == null){
                    return;
                }
                onEditListener.delete();
            }
        });

        saveTrackRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener == null){
                    return;
                }
                onEditListener.saveTrack();
            }
        });

        shareRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEditListener == null){
                    return;
                }
                onEditListener.share();
            }
        });
    }
    public void setOnEditListener(OnEditListener onEditListener){
        // A null argument is ignored, so once a listener is set it cannot be cleared through this
        // method.
        if (onEditListener == null){
            return;
        }
        this.onEditListener = onEditListener;
    }

    /**
     * Takes View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    public void showSaveTrack(int visibility){
        saveTrackRl.setVisibility(visibility);
    }

    /**
     * 是否可以保存时
     */
    public void setSaveTrackEnable(boolean enable){
        // Changes only the save-track item; disabling its container is what keeps taps from
        // reaching saveTrack().
        if (enable){
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_true);
        }else {
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_false);
        }
        saveTrackTv.setEnabled(enable);
        saveTrackRl.setEnabled(enable);
    }

    /**
     * Covers all four items, save track included, so calling this after setSaveTrackEnable(false)
     * overrides that call; the order of calls matters.
     */
    public void setEnable(boolean enable){
        if (enable){
            downloadTv.setBackgroundResource(R.mipmap.download_enable_true);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
            shareTv.setBackgroundResource(R.mipmap.share_enable_true);
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_true);
        }else {
            downloadTv.setBackgroundResource(R.mipmap.download_enable_false);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_false);
            shareTv.setBackgroundResource(R.mipmap.share_enable_false);
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_false);
        }
        downloadRl.setEnabled(enable);
        deleteRl.setEnabled(enable);
        shareRl.setEnabled(enable);
        saveTrackRl.setEnabled(enable);
    }
    /**
     * One method per item, each called from that item's container click.
     */
    public  interface OnEditListener{
        void download();
        void delete();
        void saveTrack();
        void share();
    }
}
