/*
 * A ViewPager whose swipe paging can be turned off; while off it neither takes touches from
 * children nor handles drags itself.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 自定义ViewPager
 *
 * : 可控制是否允许滑动切换界面
 */
public class ControlSlideViewPager extends ViewPager{
    private Boolean isScroll = true;
    public ControlSlideViewPager(Context context) {
        super(context);
    }

    public ControlSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    //设置是否滚动切换
    public void setScroll(boolean isScroll) {
        synchronized (this.isScroll) {
            this.isScroll = isScroll;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(this.isScroll){
            return super.onInterceptTouchEvent(ev);
        }else{
            // Returning false leaves the whole gesture to child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Short-circuits so the pager's drag handling never runs while disabled and the event
        // reads as unhandled.
        return this.isScroll && super.onTouchEvent(ev);
    }
}
