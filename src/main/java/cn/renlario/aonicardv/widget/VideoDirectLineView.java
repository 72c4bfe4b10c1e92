/*
 * Draws a dashed white guide scaled to the view: two lines rising inward from the bottom edge, a
 * horizontal bar at three quarters height, and a short bar at five eighths height where the
 * diagonals end. All coordinates are fractions of the size captured in onSizeChanged.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

public class VideoDirectLineView extends View {
    private PathEffect effects;
    private Paint mPaint;
    private Path mPath;
    private int color = Color.WHITE;
    /**
     * Zero until the first onSizeChanged, so any earlier draw puts every point at the origin.
     */
    private int mWidth, mHeight;

    public VideoDirectLineView(Context context) {
        super(context);
        init();
    }

    public VideoDirectLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    private void init(){
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPath = new Path();
        // 8-pixel dashes with 8-pixel gaps, starting 8 pixels into the pattern.
        effects = new DashPathEffect(new float[]{8, 8}, 8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setPathEffect(effects); //设置虚线效果

        mPath.reset();          //重置路径
        // Integer division happens before the float conversion: on a 1000 × 800 view this line
        // runs from (100, 800) to (400, 500), and its mirror below runs from (900, 800) to (600,
        // 500).
        mPath.moveTo(mWidth / 10, mHeight);         //定位坐标
        mPath.lineTo(mWidth * 4 / 10, mHeight * 5 / 8);        //绘制直线
        canvas.drawPath(mPath, mPaint); //绘制路径

        mPaint.setPathEffect(effects);

        mPath.reset();          //重置路径
        mPath.moveTo(mWidth *9/ 10, mHeight);         //定位坐标
        mPath.lineTo(mWidth * 6/ 10, mHeight * 5 / 8);        //绘制直线
        canvas.drawPath(mPath, mPaint); //绘制路径

        mPaint.setPathEffect(effects);

        mPath.reset();          //重置路径
        // At 1000 × 800 this bar spans x 400 to 600 at y 600, and the next one spans 466 to 533 at
        // y 500.
        mPath.moveTo(mWidth*2/5, mHeight*3/4);         //定位坐标
        mPath.lineTo(mWidth*3/5, mHeight*3/4);        //绘制直线
        canvas.drawPath(mPath, mPaint); //绘制路径

        mPaint.setPathEffect(effects);

        mPath.reset();          //重置路径
        mPath.moveTo(mWidth*14/30, mHeight*5/8);         //定位坐标
        mPath.lineTo(mWidth*16/30, mHeight*5/8);        //绘制直线
        canvas.drawPath(mPath, mPaint); //绘制路径
    }
}
