/*
 * Draws a light grey full ring with a coloured arc over it. The arc is either a fixed sweep from
 * the top, set by setProgress, or, after setAutoProgress, a 90 degree arc that onDraw advances by
 * 8 degrees and redraws on every animation frame. The auto flag chooses the mode, and setProgress
 * clears it.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import cn.renlario.aonicardv.R;

/**
 * Ring progress: setProgress(degrees) fills the ring clockwise from the top (0..360);
 * setAutoProgress() spins a quarter arc until the next setProgress.
 */
public class CircleProgressView extends View {
    private static final int AUTO_SWEEP = 90;
    private static final int AUTO_STEP = 8;
    private Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int progress;
    private boolean auto;
    private int autoStart;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float strokeWidth = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(Color.LTGRAY);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(getResources().getColor(R.color.btn_com_background));
    }

    /**
     * @param progress sweep in degrees, 0..360
     */
    public void setProgress(int progress) {
        // Clamps to one full turn, so 400 becomes 360 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(360, progress));
        auto = false;
        invalidate();
    }

    public void setAutoProgress() {
        auto = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the arc by half the stroke so the stroke stays inside the largest centred square.
        // For example, a 100 x 60 view at density 2 has stroke 8 and inset 4, which gives the oval
        // (24, 4, 76, 56).
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + inset;
        float top = (getHeight() - size) / 2 + inset;
        oval.set(left, top, left + size - 2 * inset, top + size - 2 * inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        if (auto) {
            canvas.drawArc(oval, autoStart, AUTO_SWEEP, false, progressPaint);
            // Wraps the start angle into 0..359. Posting the next frame here keeps the spin going
            // only while auto is set and the view is being drawn.
            autoStart = (autoStart + AUTO_STEP) % 360;
            postInvalidateOnAnimation();
        } else {
            // Angle -90 is the top of the circle, so a positive sweep fills clockwise from there.
            canvas.drawArc(oval, -90, progress, false, progressPaint);
        }
    }
}
