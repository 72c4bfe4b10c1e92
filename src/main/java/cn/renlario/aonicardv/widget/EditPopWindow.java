/*
 * Shows the pop_edit layout in a PopupWindow of the size given to the constructor, using the
 * EditPopWindowStyle animation, and binds only its share and delete rows. Row clicks go to an
 * OnEditListener once one is set. The enable setters change each label's background image together
 * with the enabled flags of both the label and its row.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

/**
 * 编辑pop窗口
 */

public class EditPopWindow extends PopupWindow {

    public TextView shareTv;
    public TextView deleteTv;
    public RelativeLayout shareRl;
    public RelativeLayout deleteRl;
    /**
     * Kept for init to inflate from, so the constructor must assign it before calling init.
     */
    private Context c;
    private OnEditListener onEditListener;

    public EditPopWindow(int width, int height, Context c) {
        super(width, height);
        this.c = c;
        init();
    }

    private void init(){
        // Inflated without a parent; the window's size comes from the constructor arguments, not
        // the layout root.
        View view = LayoutInflater.from(c).inflate(R.layout.pop_edit, null);
        setContentView(view);
        this.setAnimationStyle(R.style.EditPopWindowStyle);
        shareTv = (TextView) view.findViewById(R.id.tv_share);
        deleteTv = (TextView) view.findViewById(R.id.tv_delete);
        deleteRl = (RelativeLayout) view.findViewById(R.id.rl_delete);
        shareRl = (RelativeLayout) view.findViewById(R.id.rl_share);
        // The share row is made visible here regardless of the layout file.
        shareRl.setVisibility(View.VISIBLE);
        // Clicks before a listener is set are ignored.
        shareRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditListener == null){
                    return;
                }
                onEditListener.share();
            }
        });
        deleteRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onEditListener == null){
                    return;
                }
                onEditListener.delete();
            }
        });
    }

    /**
     * 注册监听
     */
    public void setOnEditListener(OnEditListener onEditListener){
        // A null argument is ignored, so the current listener cannot be cleared.
        if(onEditListener == null){
            return;
        }
        this.onEditListener = onEditListener;
    }

    public void setEnable(boolean enabe){
        if(enabe){
            shareTv.setBackgroundResource(R.mipmap.share_enable_true);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        }else{
            shareTv.setBackgroundResource(R.mipmap.share_enable_false);
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        // Unlike EditLayout.setEnable, both the labels' and the rows' enabled flags change here.
        shareTv.setEnabled(enabe);
        shareRl.setEnabled(enabe);
        deleteTv.setEnabled(enabe);
        deleteRl.setEnabled(enabe);
    }

    public void setDeleteEnable(boolean enable){
        if(enable){
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_true);
        }else {
            deleteTv.setBackgroundResource(R.mipmap.delete_enable_false);
        }
        deleteTv.setEnabled(enable);
        deleteRl.setEnabled(enable);
    }

    public void setShareEnable(boolean enable){
        if(enable){
            shareTv.setBackgroundResource(R.mipmap.share_enable_true);
        }else {
            shareTv.setBackgroundResource(R.mipmap.share_enable_false);
        }
        shareTv.setEnabled(enable);
        shareRl.setEnabled(enable);
    }

    /**
     * Implemented by the host; each method runs on the UI thread when its row is clicked.
     */
    public interface OnEditListener{
        void share();         // 分享
        void delete();        // 删除
    }


}
