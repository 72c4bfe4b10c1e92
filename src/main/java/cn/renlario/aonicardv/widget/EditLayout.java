/*
 * Hosts the pop_edit layout inside this LinearLayout and exposes its share, delete and save-track
 * rows. Every constructor inflates the layout, binds the six views and wires each row's click to
 * an OnEditListener. The setters swap each label's enabled or disabled background image together
 * with the row's enabled flag, keeping look and clickability in step.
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

/**
 * 编辑操作布局
 */

public class EditLayout extends LinearLayout{

    /**
     * Views from pop_edit, looked up by every constructor.
     */
    public TextView shareTv;
    public TextView deleteTv;
    public TextView saveTrackTv;
    public RelativeLayout shareRl;
    public RelativeLayout deleteRl;
    public RelativeLayout saveTrackRl;
    /**
     * Assigned only through setOnEditListenr, which ignores null, so once set it is never cleared.
     */
    private OnEditListener onEditListener;

    public EditLayout(Context context) {
        super(context);
        init(context);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        // Inflated with no parent, so the layout root's own params are dropped and the addView
        // call below gives it MATCH_PARENT in both directions.
        View view = LayoutInflater.from(context).inflate(R.layout.pop_edit, null);
        this.addView(view,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        shareTv = (TextView) view.findViewById(R.id.tv_share);
        deleteTv = (TextView) view.findViewById(R.id.tv_delete);
        saveTrackTv = (TextView) view.findViewById(R.id.tv_save_track);
        deleteRl = (RelativeLayout) view.findViewById(R.id.rl_delete);
        shareRl = (RelativeLayout) view.findViewById(R.id.rl_share);
        saveTrackRl = (RelativeLayout) view.findViewById(R.id.rl_save_track);
        // The share row is made visible here regardless of its visibility in the layout file.
        shareRl.setVisibility(View.VISIBLE);
        // Clicks that arrive before a listener is registered are ignored.
        shareRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditListener == null){
                    return;
                }
                onEditListener.share();
            }
        });
        deleteRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditListener == null){
                    return;
                }
                onEditListener.delete();
            }
        });

        saveTrackRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditListener == null){
                    return;
                }
                onEditListener.saveTrack();
            }
        });
    }

    /**
     * 注册监听
     */
    public void setOnEditListenr(OnEditListener onEditListenr) {
        if(onEditListenr == null){
            return;
        }
        this.onEditListener = onEditListenr;
    }

    /**
     * Changes enablement on the clickable rows only; the labels get new images but keep their own
     * enabled flag.
     */
    public void setEnable(boolean enabe){
        if(enabe){
            shareTv.setBackgroundResource(R.mipmap.share_enable_true);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_true);
        }else{
            shareTv.setBackgroundResource(R.mipmap.share_enable_false);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_false);
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_false);
        }
        shareRl.setEnabled(enabe);
        deleteRl.setEnabled(enabe);

        saveTrackRl.setEnabled(enabe);
    }

    public void setDeleteEnable(boolean enable){
        if(enable){
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        }else {
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        deleteRl.setEnabled(enable);
    }

    public void setShareEnable(boolean enable){
        if(enable){
            shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        }else {
            shareTv.setBackgroundResource(R.mipmap.share_enable_false);
        }
        shareRl.setEnabled(enable);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and leaves the enabled state
     * untouched.
     */
    public void showSaveTrack(int visibility){
        saveTrackRl.setVisibility(visibility);
    }

    public void setSaveTrackEnable(boolean enable){
        if(enable){
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_true);
        }else {
            saveTrackTv.setBackgroundResource(R.mipmap.save_track_enable_false);
        }
        // Unlike setEnable, this also sets the label's own enabled flag.
        saveTrackTv.setEnabled(enable);
        saveTrackRl.setEnabled(enable);
    }

    /**
     * Implemented by the host; each method runs when its row is clicked, on the UI thread.
     */
    public interface OnEditListener{
        void share();         // 分享
        void delete();        // 删除
        void saveTrack();
    }


}
