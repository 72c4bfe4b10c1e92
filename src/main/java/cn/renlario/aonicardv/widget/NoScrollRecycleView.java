/*
 * RecyclerView that does its own touch handling only when Build.BRAND is "samsung"; on other
 * brands onTouchEvent consumes nothing, so dragging does not scroll it.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class NoScrollRecycleView extends RecyclerView {

    public NoScrollRecycleView(Context context) {
        super(context);
    }

    public NoScrollRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The match is case-sensitive, so a brand reported as "Samsung" takes the no-touch path.
        if (Build.BRAND.equals("samsung")){
            return super.onTouchEvent(e);
        }
        return false;
    }
}
