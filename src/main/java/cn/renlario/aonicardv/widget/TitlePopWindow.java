/*
 * A title-bar popup that inflates its layout into the window and exposes the title, back and right
 * text views. Taps on back and right are forwarded to one OnClickListener as leftOnClick and
 * rightOnClick.
 */
package cn.renlario.aonicardv.widget;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

public class TitlePopWindow extends PopupWindow {

    private Activity activity;
    public OnClickListener onClickListener;

    public TextView titleTv;
    public TextView backTv;
    public TextView rightTv;

    public TitlePopWindow(int width, int height, Activity activity, ViewGroup parent){
        super(width, height);
        this.activity = activity;
        init(parent);
    }

    private void init(ViewGroup parent){
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The parent only supplies layout parameters; with attachToRoot false the view belongs to
        // the popup and is not added to parent.
        View view = inflater.inflate(R.layout.pop_image_show_bar,parent,false);
        this.setContentView(view);
        this.setAnimationStyle(R.style.TitlePopWindowStyle);
        titleTv = view.findViewById(R.id.tv_title);
        rightTv = view.findViewById(R.id.tv_right);
        backTv = view.findViewById(R.id.tv_back);

        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before setOnClickListener is called are ignored; the right view
                // behaves the same way.
                if (onClickListener!=null)
                    onClickListener.leftOnClick();
            }
        });

        rightTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener!=null)
                    onClickListener.rightOnClick();
            }
        });


    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    /**
     * Takes a color resource id, not a color value, and resolves it through the activity's
     * resources.
     */
    public void setTextColor(int resId){
        titleTv.setTextColor(activity.getResources().getColor(resId));
    }

    public void setRightText(String text){
        rightTv.setText(text);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener{
        void leftOnClick();
        void rightOnClick();
    }
}
