package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView that follows a Scroller: SlideSelectView starts the Scroller and invalidates this
 * view, and each frame scrolls horizontally by the Scroller's step since the last frame.
 */
public class AutoScrollRecycleView extends RecyclerView {
    private Scroller mScroller;
    private int mLastX;

    public AutoScrollRecycleView(Context context) {
        super(context);
    }

    public AutoScrollRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScroller(Scroller scroller) {
        mScroller = scroller;
        mLastX = scroller.getCurrX();
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller != null && mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            scrollBy(x - mLastX, 0);
            mLastX = x;
            postInvalidateOnAnimation();
        }
    }
}
