package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image with a download progress overlay: the part not yet downloaded (right of progress %) is
 * covered by a dark veil.
 */
public class ProgressImageView extends ImageView {
    private int progress;
    private Paint paint = new Paint();

    public ProgressImageView(Context context) {
        this(context, null);
    }

    public ProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x99000000);
    }

    /**
     * @param progress 0..100
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getWidth() * progress / 100f;
        canvas.drawRect(left, 0, getWidth(), getHeight(), paint);
    }
}
