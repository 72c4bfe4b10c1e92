/*
 * Draws a horizontal pill-shaped bar filled with a left-to-right three-color linear gradient. The
 * XML constructor reads trackWidth from the ProgressBar styleable, with an 18dp default. onLayout
 * spans the full width and centers a bar that is trackWidth tall, or the full height if that is
 * smaller. onDraw paints the bar as a rounded rectangle. setTrackWidth takes effect only at the
 * next layout, since the rectangle is computed in onLayout.
 */
package dolphin.tools.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.R;
import dolphin.tools.util.DensityUtil;

/**
 * color plot chart bar
 * 
 *
 */
public class PlotGradientColorBar extends View {

	private int barHeight;
	private int barWidth;
	private RectF rect = new RectF();
	
	private int trackWidth;
	
	int [] colors = {
			Color.rgb(241,136, 194),
			Color.rgb(84,196, 241),
			Color.rgb(48,223,74),
	};
	
	
	/**
	 * trackWidth stays 0 here, so the bar has zero height unless setTrackWidth is called before
	 * layout.
	 */
	public PlotGradientColorBar(Context context, int resId) {
		super(context);
	}
	public PlotGradientColorBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		//读取布局中的自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressBar);
		try {
			trackWidth = a.getDimensionPixelSize(
					R.styleable.ProgressBar_trackWidth, 
					DensityUtil.dip2px(getContext(), 18));
		} finally {
			a.recycle();
		}
	}
	
	public void setTrackWidth(int trackWidth) {
		this.trackWidth = trackWidth;
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		barWidth = getWidth();
		// For a view 50 pixels tall with an 18-pixel track, the bar is 18 tall with top 16 and
		// bottom 34.
		if(trackWidth < getHeight())
			barHeight = trackWidth;
		else
			barHeight = getHeight();
		
		rect.left = 0 ;
		rect.top = ( getHeight() - barHeight) / 2;
		rect.right = barWidth ;
		rect.bottom = rect.top + barHeight;
	}


	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBar(canvas, rect);
	}
	

	/**
	 * 画柱状图
	 * @param canvas
	 * @param rect
	 */
	private void drawBar(Canvas canvas, RectF rect) {
		{
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStyle(Paint.Style.FILL);
			// Both gradient points share the top y, so colors vary only horizontally. The three
			// colors are evenly spaced, and CLAMP holds the end colors.
			paint.setShader(new LinearGradient( 
					rect.left, 			//x0
					rect.top, 			//y0
					rect.right, 		//x1
					rect.top, 			//y1
					colors, 			//颜色
					null
					,Shader.TileMode.CLAMP
					));
			{
				// 圆角矩形
				float r = rect.height()/2;
				// A corner radius of half the height gives fully rounded, semicircular ends.
				canvas.drawRoundRect(rect, r, r, paint);
			}
		}

	}
}
