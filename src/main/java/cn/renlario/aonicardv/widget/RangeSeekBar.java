/*
 * A touch-driven range selector built in code with fixed absolute bounds. valueToX and xToValue
 * map linearly between values and pixels across the full view width, and onDraw, findThumb and
 * trackTouch all rely on them. onTouchEvent picks a thumb on ACTION_DOWN, moves it with trackTouch
 * while it is held, reports through notifyListener and clears pressedThumb at the end. The public
 * setters clamp only to the bounds and to the other thumb; the minimum cut gap is enforced only
 * while dragging.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import cn.renlario.aonicardv.R;

/**
 * 视频裁剪范围选择控件
 * <p>
 * Two thumbs select a range of [absoluteMin, absoluteMax] over the whole width of the view; the
 * part outside the range is shaded. The thumbs never come closer than the minimum cut time. The
 * listener hears ACTION_DOWN when a thumb is pressed, ACTION_MOVE while it is dragged (only with
 * notifyWhileDragging) and ACTION_UP when it is let go.
 */
public class RangeSeekBar extends View {
    /**
     * Fixed at construction; the selection starts as the whole range.
     */
    private final long absoluteMinValue;
    private final long absoluteMaxValue;
    private long selectedMinValue;
    private long selectedMaxValue;
    /**
     * 0 by default, which lets the thumbs meet; getMinGap caps it at the full range.
     */
    private long minCutTime;
    private boolean notifyWhileDragging;
    /**
     * Non-null only between a down on a thumb and the following up or cancel; MOVE events are
     * ignored while it is null.
     */
    private Thumb pressedThumb;
    private OnRangeSeekBarChangeListener listener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int thumbWidth;
    private int lineHeight;
    private int defaultHeight;

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged(RangeSeekBar bar, long minValue, long maxValue, int action,
                                         boolean isMin, Thumb pressedThumb);
    }

    public RangeSeekBar(Context context, long absoluteMinValue, long absoluteMaxValue) {
        super(context);
        this.absoluteMinValue = absoluteMinValue;
        this.absoluteMaxValue = absoluteMaxValue;
        selectedMinValue = absoluteMinValue;
        selectedMaxValue = absoluteMaxValue;
        float density = getResources().getDisplayMetrics().density;
        thumbWidth = (int) (12 * density);
        lineHeight = (int) (3 * density);
        defaultHeight = (int) (55 * density);
        setFocusable(true);
    }

    /**
     * Clamped to [absoluteMinValue, selectedMaxValue], without the minimum gap. Because each
     * setter clamps against the other value, moving both values up needs the max set first: with a
     * selection of [0, 1000], setting the min to 1500 first gives 1000.
     */
    public void setSelectedMinValue(long value) {
        selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue));
        invalidate();
    }

    public long getSelectedMinValue() {
        return selectedMinValue;
    }

    public long getSelectedMaxValue() {
        return selectedMaxValue;
    }

    /**
     * Smallest distance between the thumbs, in the same unit as the values (ms).
     */
    public void setMin_cut_time(long minCutTime) {
        this.minCutTime = minCutTime;
    }

    public void setNotifyWhileDragging(boolean notifyWhileDragging) {
        this.notifyWhileDragging = notifyWhileDragging;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Added without layout params: takes the width it is offered and a thumbnail row's height.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? defaultHeight * 5 : MeasureSpec.getSize(widthMeasureSpec);
        // Height defaults to 55 dp, takes an exact spec as given and never exceeds an AT_MOST
        // limit.
        int height = defaultHeight;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    private float valueToX(long value) {
        long range = absoluteMaxValue - absoluteMinValue;
        // A linear map: for example, bounds of 0..10000 on a 1000 px wide view put 2500 at x =
        // 250. An empty or inverted range draws everything at 0.
        return range <= 0 ? 0 : (float) (value - absoluteMinValue) / range * getWidth();
    }

    private long xToValue(float x) {
        // The ratio is clamped to 0..1 so drags past either edge stop at the bounds. The cast
        // truncates toward the lower value; for example, x = 333 on a 1000 px view over 0..10000
        // gives 3330.
        float ratio = getWidth() == 0 ? 0 : Math.max(0, Math.min(1, x / getWidth()));
        return absoluteMinValue + (long) (ratio * (absoluteMaxValue - absoluteMinValue));
    }

    private long getMinGap() {
        // Capping at the whole range keeps a large minCutTime from pushing a thumb past the
        // opposite bound.
        return Math.min(minCutTime, absoluteMaxValue - absoluteMinValue);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float minX = valueToX(selectedMinValue);
        float maxX = valueToX(selectedMaxValue);
        int height = getHeight();
        // Shade outside the selection.
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, minX, height, paint);
        canvas.drawRect(maxX, 0, getWidth(), height, paint);
        // Frame lines along the selection.
        paint.setColor(getResources().getColor(R.color.btn_com_background));
        // Top and bottom bars, each lineHeight tall, join the two thumbs along the selection.
        canvas.drawRect(minX, 0, maxX, lineHeight, paint);
        canvas.drawRect(minX, height - lineHeight, maxX, height, paint);
        // Thumbs just inside the selection, each with a white grip.
        canvas.drawRect(minX, 0, minX + thumbWidth, height, paint);
        canvas.drawRect(maxX - thumbWidth, 0, maxX, height, paint);
        paint.setColor(Color.WHITE);
        float gripTop = height / 3f;
        float gripBottom = height * 2 / 3f;
        float gripHalf = lineHeight / 3f;
        // Grips span the middle third of the height, are 2/3 of lineHeight wide and are centred on
        // each thumb.
        canvas.drawRect(minX + thumbWidth / 2f - gripHalf, gripTop, minX + thumbWidth / 2f + gripHalf, gripBottom, paint);
        canvas.drawRect(maxX - thumbWidth / 2f - gripHalf, gripTop, maxX - thumbWidth / 2f + gripHalf, gripBottom, paint);
    }

    /**
     * The thumb under x, the nearer one when both are in reach, or null.
     */
    private Thumb findThumb(float x) {
        // Thumb centres sit half a thumb width inside the selection edges, and a touch within 1.5
        // thumb widths of a centre counts; at density 3 the thumb is 36 px wide and the reach is
        // 54 px.
        float minCenter = valueToX(selectedMinValue) + thumbWidth / 2f;
        float maxCenter = valueToX(selectedMaxValue) - thumbWidth / 2f;
        float reach = thumbWidth * 1.5f;
        boolean nearMin = Math.abs(x - minCenter) <= reach;
        boolean nearMax = Math.abs(x - maxCenter) <= reach;
        if (nearMin && nearMax) {
            // When the thumbs are close, both can be in reach; the nearer one wins and a tie goes
            // to MIN.
            return Math.abs(x - minCenter) <= Math.abs(x - maxCenter) ? Thumb.MIN : Thumb.MAX;
        }
        return nearMin ? Thumb.MIN : nearMax ? Thumb.MAX : null;
    }

    private void trackTouch(float x) {
        if (pressedThumb == Thumb.MIN) {
            // The half-thumb offset maps a finger on the thumb centre back to the edge value. MIN
            // stays at least the gap below max but never goes below absoluteMinValue: with max
            // 8000 and gap 3000, a finger mapping to 6000 gives 5000.
            long value = xToValue(x - thumbWidth / 2f);
            selectedMinValue = Math.max(absoluteMinValue, Math.min(value, selectedMaxValue - getMinGap()));
        } else {
            // Mirrors the MIN case: MAX stays at least the gap above min and at most
            // absoluteMaxValue.
            long value = xToValue(x + thumbWidth / 2f);
            selectedMaxValue = Math.min(absoluteMaxValue, Math.max(value, selectedMinValue + getMinGap()));
        }
        invalidate();
    }

    private void notifyListener(int action) {
        if (listener != null) {
            // isMin is derived from pressedThumb, so it is false both for MAX and for null.
            listener.onRangeSeekBarValuesChanged(this, selectedMinValue, selectedMaxValue, action,
                    pressedThumb == Thumb.MIN, pressedThumb);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar consumes nothing, so touches pass on to other views.
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = findThumb(event.getX());
                if (pressedThumb == null) {
                    // A down away from both thumbs goes to View's default handling, and no
                    // listener call is made.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the horizontal drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                notifyListener(MotionEvent.ACTION_DOWN);
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouch(event.getX());
                    if (notifyWhileDragging) {
                        notifyListener(MotionEvent.ACTION_MOVE);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pressedThumb != null) {
                    if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Only a real release moves the thumb to the final position; a cancel
                        // keeps the value from the last MOVE.
                        trackTouch(event.getX());
                    }
                    setPressed(false);
                    // A cancelled drag ends like a release, so the listener can resume playback.
                    notifyListener(MotionEvent.ACTION_UP);
                    pressedThumb = null;
                }
                break;
        }
        // Every other event is consumed, including moves after a down that hit a thumb.
        return true;
    }
}
