/*
 * TextView that draws a stroked rectangle along its edges, on top of the normal text, while its
 * selected flag is set.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SelectTextView extends AppCompatTextView {

    private Paint mPaint;

    private boolean mIsSelected;

    public SelectTextView(Context context) {
        this(context, null);
    }

    public SelectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(0xFF33BBFF);
        // The stroke is centered on the view's edges, so only about half of the 10-pixel width
        // falls inside the view.
        mPaint.setStrokeWidth(10);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Does not call super, so only the flag read by onDraw changes.
     */
    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
        invalidate();
    }

    public void setSelectedColor(int color){
        mPaint.setColor(color);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIsSelected) {
            canvas.drawRect(0,0,getWidth(),getHeight(),mPaint);
        }
    }
}
