/*
 * Draws a 270-degree ring gauge with tick marks and labels for an array of string values, and lets
 * the user pick one by dragging along either side of the ring. setValues must run before the first
 * draw or touch: it stores the labels, finds the selected index and starts the sweep animation.
 * onDraw paints the grey track, the gradient arc up to mCurrentAngle, the ticks and labels and the
 * large selected value. It also refreshes mArcVerticalHeight, the per-step vertical spans that
 * onTouchEvent uses to turn a touch height into an index. Each new selection animates
 * mCurrentAngle through this view's animator callback, which invalidates the view.
 */
package cn.renlario.aonicardv.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * 弧形刻度滑动选择仪表
 */

public class EVMeterView extends View implements ValueAnimator.AnimatorUpdateListener {

    // 填充区域
    public static final int DEFAULT_PADDING = 110;
    // 默认圆环宽度
    public static final int DEFAULT_RING_WIDTH = 20;
    public static final int DEFAULT_VALUE_DISPLAY_SIZE = 100;

    /**
     * Has no target object, so it only yields floats that onAnimationUpdate copies into
     * mCurrentAngle.
     */
    ObjectAnimator mSlideAnimator;

    /**
     * Gradient stops, spread evenly along the diagonal shader built in onDraw from the top-left
     * toward the bottom-right.
     */
    private int[] mColors = {0xff33bbff, 0xff139ce1, 0xff129b22, 0xfffff721, 0xffffb745, 0xffff7a22};

    /**
     * Scale labels ordered from the bottom-left end of the ring, over the top, to the bottom-right
     * end; with 13 values, index 6 is the top tick.
     */
    private String[] mValues;
    /**
     * Sweep in degrees of the coloured arc from its 135-degree start; 0 means no coloured arc is
     * drawn.
     */
    private float mCurrentAngle;
    /**
     * Index into mValues shown as the large centre text and passed to the listener; drawValue
     * treats a negative value as 0.
     */
    private int mSelectPosition;
    /**
     * Vertical pixel span of each tick step on one half of the ring, index 0 being the lowest
     * step; sized by setValues but filled only during onDraw, so it holds zeros until the first
     * draw.
     */
    private float[] mArcVerticalHeight;

    private Paint mPaint;
    private RectF mRectF = new RectF();
    private LinearGradient mLinearGradient;
    private Rect mRect = new Rect();
    private OnSelectListener mOnSelectListener;

    public interface OnSelectListener {
        void onSelect(int position);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public EVMeterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * @param values       标尺刻度值
     * @param currentValue 当前预值
     */
    public EVMeterView(Context context, String[] values, String currentValue) {
        super(context, null);
        init();
        setValues(values, currentValue);
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xffd9f6ff);
        mPaint.setStrokeWidth(DEFAULT_RING_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mSlideAnimator = new ObjectAnimator();
        mSlideAnimator.setDuration(680);
        mSlideAnimator.setInterpolator(new AccelerateInterpolator());
        mSlideAnimator.addUpdateListener(this);
    }

    /**
     * @param values       标尺刻度值
     * @param currentValue 当前预值
     */
    public void setValues(String[] values, String currentValue) {
        mValues = values;
        // 获取当前预置位置
        mSelectPosition = getCurrentPosition(currentValue);
        // One entry per step between the n/2 + 1 ticks of a half, e.g. 13 values give 6 steps.
        mArcVerticalHeight = new float[mValues.length / 2];
        // Animates from the current sweep, so a later call slides the arc instead of jumping.
        startAnimateByPosition(mSelectPosition);
    }

    /**
     * Returns the first index whose label equals value, or 0 when none matches, so an unknown
     * value selects the bottom-left end.
     */
    private int getCurrentPosition(String value) {
        int position = 0;
        for (int i = 0; i < mValues.length; i++) {
            if (mValues[i].equals(value)) {
                position = i;
                break;
            }
        }
        return position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Ring, ticks, centre and text positions are all derived from the width alone, so a
        // non-square view is rejected instead of drawn with mismatched geometry.
        if (getWidth() != getHeight()) {
            throw new IllegalArgumentException(" Width and height must be equal ! ");
        }
        // drawValue leaves the paint in FILL style with a square cap and a text colour, so the
        // track settings are restored on every pass.
        mPaint.setColor(0xffd9f6ff);
        mPaint.setStrokeWidth(DEFAULT_RING_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mRectF.setEmpty();
        mRectF.set(DEFAULT_PADDING, DEFAULT_PADDING, getWidth() - DEFAULT_PADDING, getHeight() - DEFAULT_PADDING);
        // Android angles run clockwise from three o'clock, so starting at 135 and sweeping 270
        // leaves the gap at the bottom.
        canvas.drawArc(mRectF, 135, 270, false, mPaint);

        if (mCurrentAngle > 0) {
            // Built once and cached, so its end points follow the view size at the first draw with
            // a positive sweep.
            if (mLinearGradient == null) {
                mLinearGradient = new LinearGradient(100, 100, getWidth() - 100, getHeight() - 100, mColors, null, Shader.TileMode.CLAMP);
            }
            mPaint.setShader(mLinearGradient);
            canvas.drawArc(mRectF, 135, mCurrentAngle, false, mPaint);
        }
        mPaint.setStrokeWidth(7);
        mPaint.setShader(null);
        float startAngle = 45f;
        // Angle between neighbouring ticks, e.g. 13 values give 270 / 12 = 22.5 degrees.
        float incrementAngle = 270f / (mValues.length - 1);
        int line1LineMarginLeft = 10;
        // Ring radius; for a 500 px view this is (500 - 220) / 2 = 140, ticks reach out to 150,
        // and center is 250 on both axes.
        int line1LineSize = (getWidth() - 2 * DEFAULT_PADDING) / 2;
        int radius = line1LineSize + line1LineMarginLeft;
        int center = line1LineSize + DEFAULT_PADDING;

        setArcVerticalHeight(incrementAngle, startAngle, center, radius);
        drawValue(canvas, incrementAngle, line1LineSize, line1LineMarginLeft, center);
    }

    /**
     * Tick angles here are measured from straight down, clockwise up the left side, starting at 45
     * degrees at the left end of the arc. The square root reduces to center + radius * |cos θ|,
     * which mirrors heights above the centre onto the lower side. Each entry is the change between
     * neighbouring ticks. Example: radius 150 and 13 values give 48.7, 57.4, 57.4, 48.7, 32.5 and
     * 11.4, adding up to about 256 px from the bottom tick to the top.
     */
    private void setArcVerticalHeight(float incrementAngle, float startAngle, int center, int radius) {
        float arcMargin = 0;
        for (int i = 0; i < mValues.length / 2 + 1; i++) {
            float lineStartY = (float) (center - radius * Math.sin(Math.toRadians(startAngle)));
            float ch = (float) (Math.sqrt(Math.pow(radius, 2) - Math.pow(lineStartY - center, 2)) + center);
            // The first tick only seeds arcMargin; each later tick yields the step below it.
            if (i != 0) {
                mArcVerticalHeight[i - 1] = Math.abs(arcMargin - ch);
            }
            arcMargin = ch;
            startAngle += incrementAngle;
        }
    }

    /**
     * For each angle from 45 degrees up to the top, draws a tick on the left at x = center - r *
     * sin θ and its mirror on the right, with the inner end at line1LineSize and the outer end
     * line1LineMarginLeft further out. Labels follow, then the selected value in the middle.
     */
    private void drawValue(Canvas canvas, float incrementAngle, int line1LineSize, int line1LineMarginLeft, int center) {
        float startAngle = 45f;
        for (int i = 0; i < mValues.length / 2 + 1; i++) {
            float lineStartX = (float) (center - line1LineSize * Math.sin(Math.toRadians(startAngle)));
            float line2LineStartX = (float) (center - (line1LineSize + line1LineMarginLeft) * Math.sin(Math.toRadians(startAngle)));
            float line1LineStopX = (float) (center + line1LineSize * Math.sin(Math.toRadians(startAngle)));
            float line2LineStopX = (float) (center + (line1LineSize + line1LineMarginLeft) * Math.sin(Math.toRadians(startAngle)));
            float startLineStartY, lineStopY;
            // Past 90 degrees the tick lies above the centre, so the negative root of the circle
            // equation gives its y.
            if (startAngle > 90) {
                startLineStartY = (float) (-Math.sqrt(Math.pow((line1LineSize + line1LineMarginLeft), 2) - Math.pow(line2LineStartX - center, 2)) + center);
                lineStopY = (float) (-Math.sqrt(Math.pow(line1LineSize, 2) - Math.pow(lineStartX - center, 2)) + center);
            } else {
                startLineStartY = (float) (Math.sqrt(Math.pow((line1LineSize + line1LineMarginLeft), 2) - Math.pow(line2LineStartX - center, 2)) + center);
                lineStopY = (float) (Math.sqrt(Math.pow(line1LineSize, 2) - Math.pow(lineStartX - center, 2)) + center);
            }
            mPaint.setColor(0xffff7a22);
            mPaint.setStrokeWidth(7);
            mPaint.setStrokeCap(Paint.Cap.SQUARE);

            canvas.drawLine(lineStartX, lineStopY, line2LineStartX, startLineStartY, mPaint);
            canvas.drawLine(line1LineStopX, lineStopY, line2LineStopX, startLineStartY, mPaint);

            mPaint.setColor(Color.BLACK);
            mPaint.setStrokeWidth(2);
            mPaint.setStyle(Paint.Style.FILL);

            float defaultTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getContext().getResources().getDisplayMetrics());
            mPaint.setTextSize(defaultTextSize);
            // With 13 values, i runs 0..6: left ticks show indices 0..5 going up, right ticks show
            // 12..7, and index 6 sits alone above the top tick.
            if (i == mValues.length / 2) {
                canvas.drawText(mValues[i], line2LineStartX - 16, startLineStartY - 40, mPaint);
            } else {
                //左刻度
                canvas.drawText(mValues[i], line2LineStartX - 90, startLineStartY - 20, mPaint);
                //右刻度
                canvas.drawText(mValues[mValues.length - 1 - i], line2LineStopX + 30, startLineStartY - 20, mPaint);
            }
            startAngle += incrementAngle;
        }
        float valueSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 36, getContext().getResources().getDisplayMetrics());
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xff139ce1);
        mPaint.setTextSize(valueSize);
        // Negative positions are displayed as the first value.
        if (mSelectPosition < 0) mSelectPosition = 0;
        mRect.setEmpty();
        String value = mValues[mSelectPosition];
        if ("0".equals(value)) value = "+0";
        mPaint.getTextBounds(value, 0, value.length(), mRect);
        // Placed from (width - padding) / 2 rather than the true centre, moved left by a quarter
        // of the text width and down by its height; a 500 px view gives 195 before those shifts.
        canvas.drawText(value, (getWidth() - DEFAULT_PADDING) / 2 - mRect.width() / 4, (getWidth() - DEFAULT_PADDING) / 2 + mRect.height(), mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only MOVE and UP change the selection, but every event returns true so the view keeps
        // receiving the gesture after DOWN.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_MOVE) {
            int position = 0;
            float endPoint = 0;
            int startPoint = 0;
            int crossIndex = 0;
            // Total vertical span of one half; the int compound addition truncates after each
            // step, so the example's 256.1 becomes 253.
            int mArcVerticalMaxHeight = 0;
            for (int i = 0; i < mArcVerticalHeight.length; i++) {
                mArcVerticalMaxHeight += mArcVerticalHeight[i];
            }
            // Accepted area: x from 100 to width - 60, and y from 80 to 100 plus the span, with y
            // = 100 taken as the top tick.
            int mSlideRange = getWidth() - 100;
            if (checkBoundary(event.getX(), event.getY(), mSlideRange, 100 + mArcVerticalMaxHeight)) {
                // Right half: endPoint is the distance down from the top, walked over steps from
                // the highest (last index) downward, so position counts steps from the top;
                // startPoint is an int and truncates each addition.
                if (event.getX() > getWidth() / 2) {
                    endPoint = event.getY() - 100;
                    if (endPoint > mArcVerticalMaxHeight) {
                        endPoint = mArcVerticalMaxHeight;
                    }
                    for (int i = mArcVerticalHeight.length - 1; i >= 0; i--) {
                        startPoint += mArcVerticalHeight[i];
                        if (startPoint >= endPoint) {
                            position = mArcVerticalHeight.length - i;
                            crossIndex = i;
                            break;
                        }
                    }
                } else {
                    // Left half: endPoint is the distance up from the bottom, walked from the
                    // lowest step upward.
                    endPoint = mArcVerticalMaxHeight - event.getY() + 100;
                    if (endPoint > mArcVerticalMaxHeight) {
                        endPoint = mArcVerticalMaxHeight;
                    }
                    for (int i = 0; i < mArcVerticalHeight.length; i++) {
                        startPoint += mArcVerticalHeight[i];
                        if (startPoint >= endPoint) {
                            position = i + 1;
                            crossIndex = i;
                            break;
                        }
                    }
                }
                // offset plus the crossed step is how far into that step the touch reached.
                // Example on the left with span 253: y = 300 gives endPoint 53, the walk stops at
                // step 1 with startPoint 105 and position 2, and 53 - 105 + 57.4 = 5.4 is under
                // half of 57.4, so position drops to 1.
                float offset = endPoint - startPoint;
                // 越过的最后一段弧不足一半时回退一格
                if (offset + mArcVerticalHeight[crossIndex] < mArcVerticalHeight[crossIndex] / 2) {
                    position--;
                }
                // Right-half positions count from the top value at index n/2, e.g. with 13 values
                // position 0 there becomes 6.
                if (event.getX() > getWidth() / 2) {
                    position += mValues.length / 2;
                }
                mSelectPosition = position;
                startAnimateByPosition(position);
            }
            // Fires on UP even when the touch fell outside the accepted area, passing the
            // unchanged selection.
            if (mOnSelectListener != null) {
                if (event.getAction() == MotionEvent.ACTION_UP)
                    mOnSelectListener.onSelect(mSelectPosition);
            }
            return true;
        }
        return true;
    }

    private void startAnimateByPosition(int position) {
        // Target sweep, e.g. position 6 of 13 values is 6 * 22.5 = 135 degrees, the top. A running
        // animation is not restarted; only its values are replaced, starting from the sweep read
        // here.
        float angle = position * (270f / (mValues.length - 1));
        mSlideAnimator.setFloatValues(mCurrentAngle, angle);
        if (!mSlideAnimator.isStarted()) mSlideAnimator.start();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each animated frame triggers onDraw, which reads mCurrentAngle.
        mCurrentAngle = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * The last argument is the bottom limit already including the 100 px top offset, not the span
     * alone.
     */
    private boolean checkBoundary(float x, float y, int mSlideRange, int mArcVerticalMaxHeight) {
        return y >= 80 && y <= mArcVerticalMaxHeight && x >= 100 && x <= mSlideRange + 40;
    }
}
