/*
 * Draws a ring-shaped progress indicator whose arc is filled with a sweep gradient and animates
 * toward a target value. setProgress stores the target in progress1, and refreshProgress starts a
 * handler loop. Each tick of that loop raises the drawn progress by one and invalidates the view
 * until it reaches the target, so the drawn value only grows. onLayout fits a square into the view
 * and insets it to get the arc's oval, and onDraw passes the current progress to drawBarFill.
 */
package dolphin.tools.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import dolphin.tools.R;
import dolphin.tools.util.ColorUtil;
import dolphin.tools.util.DensityUtil;

/**
 * 圆形的进度条
 *
 */
public class DoughnutProgressBar extends View {

	private int barHeight;
	private int barWidth;
	/**
	 * Value currently drawn; moves one step at a time toward progress1.
	 */
	private int progress = 0;
	/**
	 * Target value set by setProgress.
	 */
	private int progress1 = 0;
	private RectF rect = new RectF();
	
	private int trackWidth;

	/**
	 * 渐变光环的半径
	 */
	private int haloRadius;
	
	/**
	 * Divisor for the sweep angle; the value that shows a full ring with a glow.
	 */
	private int maxProgress;
	
	private final int ANIM_INTERVAL = 10;
	
	/**
	 * Each message raises progress by one and reposts itself after ANIM_INTERVAL ms while below
	 * the target. Going from 0 to 50 takes 50 ticks, about 500 ms. A target below the current
	 * value stops the loop without shrinking the arc.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(progress < progress1){
				progress ++;
				invalidate();
				
				handler.sendEmptyMessageDelayed(0, ANIM_INTERVAL);
			}
			
			return false;
		}
	});

	public DoughnutProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		//读取布局中的自定义属性
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.ProgressBar);
		try {
			// Defaults are an 18dp track, a 5dp halo and a maximum of 100 when the layout omits
			// the attributes.
			trackWidth = a.getDimensionPixelSize(
					R.styleable.ProgressBar_trackWidth, 
					DensityUtil.dip2px(getContext(), 18));
			haloRadius = a.getDimensionPixelSize(
					R.styleable.ProgressBar_haloRadius, 
					DensityUtil.dip2px(getContext(), 5));
			maxProgress = a.getInt(R.styleable.ProgressBar_maxProgress,100);
		} finally {
			a.recycle();
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// The ring uses the largest centered square, whose side is the smaller of width and
		// height.
		if (getWidth() < getHeight()) {
			barWidth = getWidth();
			barHeight = barWidth;
		} else {
			barHeight = getHeight();
			barWidth = barHeight;
		}
		// The square is inset by halo plus track on each side so the stroke and its shadow stay
		// inside. For a 300x200 view with halo 5 and track 18, the oval runs from left 73, top 23
		// to right 227, bottom 177.
		rect.left = (getWidth() - barWidth) / 2 + haloRadius + trackWidth;
		rect.top = (getHeight() - barHeight) / 2 + haloRadius  + trackWidth;
		rect.right = rect.left + barWidth - (haloRadius + trackWidth)*2;
		rect.bottom = rect.top + barHeight - (haloRadius + trackWidth)*2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(measureWidth(widthMeasureSpec),
				measureHeight(heightMeasureSpec));
	}

	/**
	 * EXACTLY uses the given size; otherwise only the padding is used, capped by AT_MOST, so
	 * wrap_content without padding measures zero.
	 */
	private int measureWidth(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = getPaddingLeft() + getPaddingRight();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	private int measureHeight(int measureSpec) {
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		
		if (specMode == MeasureSpec.EXACTLY) {
			result = specSize;
		} else {
			result = getPaddingTop() + getPaddingBottom();
			if (specMode == MeasureSpec.AT_MOST) {
				result = Math.min(result, specSize);
			}
		}

		return result;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawBarFill(canvas, rect, progress);
	}

	private synchronized void refreshProgress(){
		// Skipping when a message is pending avoids running two loops at once; the running loop
		// reads progress1 on every tick, so it picks up a new target.
		if(!handler.hasMessages(0))
			handler.sendEmptyMessageDelayed(0, ANIM_INTERVAL);
	}
	

	/**
	 * 画环形
	 * @param canvas
	 * @param oval
	 * @param progressValue
	 */
	private void drawBarFill(Canvas canvas, RectF oval, int progressValue) {
		// A new Paint is built on every draw with a round-capped stroke as wide as the track.
		Paint paint;
		{
			// 画环形
			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setStrokeWidth(trackWidth);
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
		}
		
		// 100%的时候显示百分百 的圆
		if(progressValue == maxProgress){
			// The glowing full circle is drawn only when progress equals the maximum exactly. The
			// shadow is cleared before the gradient arc is drawn so the arc itself has no glow.
			paint.setShadowLayer(haloRadius, 0, 0, Color.rgb(226,255,132));
			canvas.drawArc(oval, // 正方形
					-90, 360, // 起始角度和绘制角度
					false, paint);
			paint.clearShadowLayer();
		}
		
		//clolors 颜色环
		int[] colors = new int[] { 
				Color.rgb(208,140, 154) ,
				Color.rgb(251,164, 76) ,
				Color.rgb(140,192, 145) ,
				Color.rgb(33,206, 234) ,
				Color.rgb(150,174, 201) , 
				Color.rgb(255,139, 167) ,
				Color.rgb(214,126, 203),
				Color.rgb(141,119, 253),
				Color.rgb(208,140, 154) 
			};
		
		//渐变
		{
			
			// With null positions the nine colors are spread evenly around the center, starting at
			// the 3 o'clock angle. Because the first and last colors match, the gradient has no
			// visible seam there.
			SweepGradient sweepGradient = new SweepGradient( 
				oval.left + oval.width() / 2.0f, 	//cx
				oval.top + oval.height() / 2.0f,  	//cy
				colors, 							//颜色
				null								//位置
			);
			
			// The arc starts at 12 o'clock and sweeps progress*360/maxProgress degrees in integer
			// math. For example, 25 of 100 gives 90 degrees, a quarter ring.
			paint.setShader(sweepGradient);
		}
		
		{
			// 画环形进度
			canvas.drawArc(oval, // 正方形
					-90, 
					progressValue * 360/maxProgress, 
					false, paint);
		}

	}
	
	public int getMaxProgress() {
		return maxProgress;
	}
	public void setMaxProgress(int maxProgress) {
		this.maxProgress = maxProgress;
	}

	/**
	 * Only the target changes here; the drawn value catches up through the handler loop.
	 */
	public synchronized void setProgress(int progress1){
		this.progress1 = progress1;
		refreshProgress();
	}

	
	private Integer fillColor;
	public void setFillColor(int fillColor){
		this.fillColor = fillColor;
	}
	public int getFillColor(){
		// Lazily fills in a default pink on first read.
		if(this.fillColor == null)
			this.fillColor = Color.rgb(252,42,151);
		return this.fillColor;
	}
	public int getFillColor2(){
		// Also stores the resolved fill color, then returns it shifted by -50 through
		// ColorUtil.offset.
		this.fillColor = getFillColor();
		return ColorUtil.offset(this.fillColor, -50);
	}
	
	private Integer fillShadeColor;
	public Integer getFillShadeColor() {
		// The default shade is the darkened fill color shifted by a further -50.
		if(this.fillShadeColor == null)
			this.fillShadeColor = ColorUtil.offset(getFillColor2(), -50);
		return this.fillShadeColor;
	}
	public void setFillShadeColor(int color) {
		this.fillShadeColor = color;
	}

	private Integer barBgColor;
	public Integer getBarBgColor() {
		if(this.barBgColor == null)
			this.barBgColor = Color.rgb(49,49,49);
		return barBgColor;
	}
	public void setBarBgColor(Integer barBgColor) {
		this.barBgColor = barBgColor;
	}

	private Integer barBgBorderColor;
	public Integer getBarBgBorderColor() {
		if(this.barBgBorderColor == null)
			this.barBgBorderColor = Color.argb(180, 255,255,255);
		return barBgBorderColor;
	}
	public void setBarBgBorderColor(Integer barBgBorderColor) {
		this.barBgBorderColor = barBgBorderColor;
	}
}
