package com.contrarywind.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import com.contrarywind.listener.OnItemSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Android-PickerView's WheelView (not on Maven Central): a vertical wheel of text
 * items with the selected one in the middle between two lines. Drag or fling it, or tap an item,
 * and it settles on an item and tells the OnItemSelectedListener its index.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 7;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final OverScroller scroller;
    private final int touchSlop;
    private final float itemHeight;
    private List<String> items = new ArrayList<>();
    private OnItemSelectedListener listener;
    /** Scroll position in px; item i is in the middle at i * itemHeight. */
    private float offset;
    private int selected;
    private float lastY, downY;
    private boolean dragging;
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        itemHeight = textPaint.getTextSize() * 2.2f;
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the items; the selection stays at its index, or moves to the last item.
     */
    public void setItems(List<String> items) {
        this.items = items;
        setCurrentItem(selected);
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        selected = Math.max(0, Math.min(index, items.size() - 1));
        offset = selected * itemHeight;
        invalidate();
    }

    public int getCurrentItem() {
        return selected;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        float textOffset = -(textPaint.ascent() + textPaint.descent()) / 2;
        int first = (int) Math.floor((offset - centerY) / itemHeight);
        int last = (int) Math.ceil((offset + centerY) / itemHeight);
        for (int i = Math.max(0, first); i <= Math.min(last, items.size() - 1); i++) {
            float y = centerY + i * itemHeight - offset;
            boolean inMiddle = Math.abs(y - centerY) < itemHeight / 2;
            textPaint.setColor(inMiddle ? 0xFF2A2A2A : 0xFFA8A8A8);
            canvas.drawText(items.get(i), x, y + textOffset, textPaint);
        }
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = downY = event.getY();
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    offset = Math.max(0, Math.min(maxOffset(), offset + lastY - event.getY()));
                    invalidate();
                }
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    scroller.fling(0, (int) offset, 0, (int) -velocityTracker.getYVelocity(), 0, 0, 0, (int) maxOffset());
                    dragging = false;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap moves the tapped item to the middle.
                    int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                    int target = Math.max(0, Math.min(items.size() - 1, selectedAt(offset) + rows));
                    scroller.startScroll(0, (int) offset, 0, (int) (target * itemHeight - offset));
                }
                velocityTracker.recycle();
                velocityTracker = null;
                invalidate();
                break;
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrY();
            invalidate();
            if (!scroller.isFinished()) {
                return;
            }
        }
        if (items.isEmpty() || velocityTracker != null) {
            return;
        }
        // At rest: snap to the nearest item, then report it if it changed.
        final int index = selectedAt(offset);
        float target = index * itemHeight;
        if (Math.abs(target - offset) >= 1) {
            scroller.startScroll(0, (int) offset, 0, Math.round(target - offset));
            invalidate();
            return;
        }
        offset = target;
        if (index != selected) {
            selected = index;
            invalidate();
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onItemSelected(index);
                    }
                }
            });
        }
    }

    private int selectedAt(float offset) {
        return Math.max(0, Math.min(items.size() - 1, Math.round(offset / itemHeight)));
    }

    private float maxOffset() {
        return Math.max(0, (items.size() - 1) * itemHeight);
    }
}
