/*
 * Share menu dialog whose entries open the photo, video or track selection screens, closing the
 * dialog after each launch. Every constructor routes through init, which inflates the layout,
 * hides the remote-car row, wires the clicks and starts the entry animations. updateDialogBg lets
 * the owner resize the window and set a bitmap as its backdrop image.
 */
package cn.renlario.aonicardv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.plus.ChoosePhotoActivity;
import cn.renlario.aonicardv.module.ui.plus.SelectTrackActivity;
import cn.renlario.aonicardv.module.ui.plus.SelectVideoActivity;

public class ShareDialog extends Dialog {

    /**
     * Kept as a field because updateDialogBg sets its bitmap after construction.
     */
    private ImageView bgIv;

    public ShareDialog(Context context) {
        super(context);
        init();
    }

    public ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    public ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        // Must come first, because every findViewById below searches this inflated layout.
        setContentView(R.layout.dialog_share);
        // Back presses and outside touches do not close the dialog, so it closes only through the
        // cancel icon or one of the entries.
        setCancelable(false);
        bgIv = findViewById(R.id.iv_bg);
        TextView tvSharePhoto = findViewById(R.id.tv_share_photo);
        TextView tvShareVideo = findViewById(R.id.tv_share_video);
        TextView tvHistroyTrack = findViewById(R.id.tv_histroy_track);
        TextView tvRemoteCar = findViewById(R.id.tv_remote_car);
        ImageView ivCancel = findViewById(R.id.iv_cancel);
        LinearLayout llSharePhoto = findViewById(R.id.ll_share_photo);
        LinearLayout llRemoteCar = findViewById(R.id.ll_remote_car);
        LinearLayout llShareVideo = findViewById(R.id.ll_share_video);
        LinearLayout llHistroyTrack = findViewById(R.id.ll_histroy_track);
        // INVISIBLE keeps the remote-car row's space in the layout, unlike GONE, so the other rows
        // keep their positions.
        llRemoteCar.setVisibility(View.INVISIBLE);
        tvSharePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen is launched through the dialog's own context, and the dialog is
                // dismissed only after startActivity has been called.
                Intent intent = new Intent(getContext(), ChoosePhotoActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        tvShareVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SelectVideoActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        tvHistroyTrack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), SelectTrackActivity.class);
                getContext().startActivity(intent);
                dismiss();
            }
        });
        // Its row is INVISIBLE, and an invisible view takes no touches, so this listener does not
        // fire while the row stays hidden.
        tvRemoteCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Each visible row and the cancel icon get their own animation resource; the remote-car
        // row gets none.
        llSharePhoto.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tv_share_photo));
        llShareVideo.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tv_share_video));
        llHistroyTrack.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.tv_histroy_track));
        ivCancel.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.iv_share_cancel));
    }

    /**
     * Writes the width and height to the window's LayoutParams; setAttributes is needed for the
     * new size to take effect, since changing the returned object alone does not update the
     * window. The bitmap is shown as given in the backdrop view.
     */
    public void updateDialogBg(Bitmap bitmap, int width, int height) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = width;
        layoutParams.height = height;
        getWindow().setAttributes(layoutParams);
        bgIv.setImageBitmap(bitmap);
    }
}
