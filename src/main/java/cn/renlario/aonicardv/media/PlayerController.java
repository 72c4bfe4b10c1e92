/*
 * A FrameLayout overlay that inflates the video player layout into itself and drives the play
 * button, seek bar, thin progress bar, title, thumbnail and time labels for a MediaOperation
 * player. It switches between a shown state (title, seek row, play button) and a hidden state
 * (thin bar only). show posts a delayed FADE_OUT message to hide again, and SHOW_PROGRESS messages
 * repost themselves about once a second to poll position, duration and buffer level. The host
 * reports player state through updateControllerState, which records playState; taps and media keys
 * read playState to choose pause, resume or start. setMediaPlayer must be called before any tap,
 * drag or key reaches the player, because those paths call mPlayer directly.
 */
package cn.renlario.aonicardv.media;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.renlario.aonicardv.GlideApp;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.LogUtil;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.util.TimeFormatUtils;
import cn.renlario.aonicardv.widget.VideoDirectLineView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 播放界面控制器View
 *
 */

public class PlayerController extends FrameLayout implements MediaController {
	private static String TAG="llc_PlayerController";
	private MediaOperation mPlayer;
	private Context mContext;
	private TextView fullScreenTv;
	private TextView exitFullScreenTv;
	private TextView titleTv;
	private TextView playOptionTv;
	private TextView currentTimeTv;
	private TextView endTimeTv;
	private SeekBar playProgressSb;
	private ProgressBar playProgressPb;
	private RelativeLayout playProgressRl;
	private LinearLayout titleLL;
	private ImageView thumbIv;
	private VideoDirectLineView llVdlv;
	private View mRoot;
	private String mTitle;
	private View mMediaBufferingIndicator;
	/**
	 * True while the user holds the seek bar thumb. setProgress returns early and the
	 * SHOW_PROGRESS loop stops reposting while it is set.
	 */
	private boolean mDragging;
	//默认3s后自动关闭控制器
	private static final int sDefaultTimeout = 3000;

	//shown状态
	private boolean mShowing;


	//FLAG
	private static final int FADE_OUT = 1;
	/**
	 * Message codes for mHandler: FADE_OUT hides the controller, and SHOW_PROGRESS refreshes the
	 * bars and labels and then reposts itself.
	 */
	private static final int SHOW_PROGRESS = 2;

	//播放暂停状态
	private int playState=0;
	//播放状态
	private final static int STATE_IDLE = 0;
	/**
	 * These codes are the integers accepted by updateControllerState and sent to
	 * OnPlayStatusListener.onPlayStatus; playState holds the last one recorded.
	 */
	private final static int STATE_PREPARING = 1;
	private final static int STATE_PLAYING = 2;
	private final static int STATE_RESUME = 3;
	private final static int STATE_PAUSE = 4;
	private final static int STATE_COMPLETE = 5;



	//总时长
	private long mDuration;
	//监听器
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;
	private OnFullScreenClickListener mOnFullScreenClickListener;
	private OnVideoBackListener mOnVideoBackListener;
	private OnSeekBarChangeListener mOnSeekChangeListener;
	private OnPlayStatusListener mOnPlayStatusListener;
	private OnPlayClickListener mOnPlayClickListener;


	/**
	 * Both constructors inflate the layout and look up the child views at once, so setters such as
	 * setTitle work right after construction.
	 */
	public PlayerController(Context context) {
		super(context);
		initView(context);
	}

	public PlayerController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// makeControllerView gets its inflater from mContext, so mContext is assigned first.
		mContext=context;
		mRoot=makeControllerView();
		initControllerView(mRoot);
	}
	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		// mRoot is set by both constructors, so the child views are looked up again here once
		// inflation has finished.
		if (mRoot!=null){
			initControllerView(mRoot);
		}
	}

	/**
	 * Pending messages would otherwise keep the progress loop and the delayed hide running against
	 * a detached view.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		//移除所有消息
		mHandler.removeMessages(SHOW_PROGRESS);
		mHandler.removeMessages(FADE_OUT);
	}

	/**
	 * Runs from initView and again from onFinishInflate. Each setOn…Listener call replaces the
	 * earlier listener, so the second run does not stack click handlers.
	 */
	private void initControllerView(View v) {
		AutoUtils.auto(v);
		fullScreenTv = (TextView) v.findViewById(R.id.tv_fullscreen);
		exitFullScreenTv = (TextView) v.findViewById(R.id.tv_exit_fullscreen);
		titleTv = (TextView) v.findViewById(R.id.tv_title);
		playOptionTv = (TextView) v.findViewById(R.id.tv_play_option);
		currentTimeTv = (TextView) v.findViewById(R.id.tv_current_time);
		endTimeTv = (TextView) v.findViewById(R.id.tv_end_time);
		playProgressSb = (SeekBar) v.findViewById(R.id.sb_play_progress);
		playProgressPb = (ProgressBar) v.findViewById(R.id.pb_play_progress);
		playProgressRl = (RelativeLayout) v.findViewById(R.id.rl_play_progress);
		titleLL = (LinearLayout) v.findViewById(R.id.ll_title);
		thumbIv = (ImageView) v.findViewById(R.id.iv_thumb);
		llVdlv = (VideoDirectLineView) v.findViewById(R.id.ll_vdlv);

		playProgressSb.setThumbOffset(1);
		// A max of 1000 makes progress a per-mille of the duration, for example duration 120000 ms
		// with progress 250 maps to 30000 ms.
		playProgressSb.setMax(1000);
		playProgressSb.setOnSeekBarChangeListener(mSeekListener);
		exitFullScreenTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnVideoBackListener!=null){
					mOnVideoBackListener.back();
				}
			}
		});

		fullScreenTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (null != mOnFullScreenClickListener) {
					mOnFullScreenClickListener.onFullScreenClick();
				}
			}
		});
		playOptionTv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				doPauseResume();
			}
		});
		requestOptionBtnFocus();

	}

	/**
	 * With a non-null root, inflate attaches the layout to this FrameLayout and returns this view,
	 * so mRoot is the controller itself. An override must supply a layout with the same view ids.
	 */
	protected View makeControllerView() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(R.layout.layout_video_player, this);
	}


	/**
	 * The visibility changes and onShown run only on the change from hidden to shown; repeated
	 * calls just restart the timers. A timeout of 0 leaves the controller up until hide is called.
	 */
	@Override
	public void show(int timeout) {
		if (!mShowing) {
			requestOptionBtnFocus();
			if (!TextUtils.isEmpty(mTitle)) {
				titleLL.setVisibility(VISIBLE);
			}
			playProgressRl.setVisibility(View.VISIBLE);
			// The thin bar stands in for the seek row while hidden, and hide swaps them back.
			playProgressPb.setVisibility(GONE);
			mShowing = true;
			if (mShownListener != null) {
				mShownListener.onShown();
			}
		}
		// Set on every call because the PREPARING state hides the play button.
		playOptionTv.setVisibility(VISIBLE);
		// Dropping the earlier FADE_OUT keeps an older, shorter timer from hiding the controller
		// early.
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendEmptyMessage(SHOW_PROGRESS);
		if (timeout != 0) {
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
		}
	}

	/**
	 * Each request moves focus, so the seek bar, requested last, ends up focused if it can take
	 * focus; otherwise the full-screen button or the play button keeps it.
	 */
	private void requestOptionBtnFocus() {
		if (playOptionTv != null) {
			playOptionTv.requestFocus();
		}
		if (fullScreenTv!=null){
			fullScreenTv.requestFocus();
		}
		if (playProgressSb!=null){
			playProgressSb.requestFocus();
		}
	}


	/**
	 * Acts only when shown and is the reverse of show. The title and seek row become INVISIBLE,
	 * not GONE, so they keep their space in the layout.
	 */
	@Override
	public void hide() {
		if (mShowing) {
			try {
				titleLL.setVisibility(INVISIBLE);
				playProgressRl.setVisibility(View.INVISIBLE);
				playOptionTv.setVisibility(INVISIBLE);
				playProgressPb.setVisibility(VISIBLE);
			} catch (IllegalArgumentException ex) {
			}

			mShowing = false;
			if (mHiddenListener != null) {
				mHiddenListener.onHidden();
			}
		}
	}

	@Override
	public boolean isShowing() {
		return mShowing;
	}

	@Override
	public void setMediaPlayer(MediaOperation player) {
		mPlayer = player;
	}

	@Override
	public void setFullScreenBtnVisibility(boolean canFullScreen) {
		if (canFullScreen) {
			fullScreenTv.setVisibility(VISIBLE);
		} else {
			fullScreenTv.setVisibility(GONE);
		}
	}

	@Override
	public void setExitFullScreenBtnVisibility(boolean canExit) {
		if (canExit) {
			exitFullScreenTv.setVisibility(VISIBLE);
		} else {
			exitFullScreenTv.setVisibility(GONE);
		}
	}

	/**
	 * A null view is ignored and the current indicator stays. Otherwise the old indicator is
	 * removed and the new one is added as the last child, so the FrameLayout draws it on top of
	 * the layout.
	 */
	@Override
	public void setMediaBufferingIndicator(View view, ViewGroup.LayoutParams lp) {
		if (null != view) {
			if (null != mMediaBufferingIndicator) {
				removeView(mMediaBufferingIndicator);
			}
			mMediaBufferingIndicator = view;
			addView(mMediaBufferingIndicator, lp);
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (playOptionTv != null) {
			playOptionTv.setEnabled(enabled);
		}
		if (playProgressSb != null) {
			playProgressSb.setEnabled(enabled);
		}
	}

	@Override
	public void setTitle(String title) {
		mTitle = title;
		if (!TextUtils.isEmpty(mTitle)) {
			titleLL.setVisibility(VISIBLE);
			titleTv.setText(title);
		} else {
			titleLL.setVisibility(GONE);
		}
	}

	@Override
	public void setThumbnail(String videoPath) {
		LogUtil.e(TAG,"---------setThumbnail--------:");
		if (!TextUtils.isEmpty(videoPath)) {
			GlideApp.with(getContext())
					.load(videoPath)
					.placeholder(R.mipmap.image_loading)
					.into(new SimpleTarget<Drawable>() {
						@Override
						public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
							thumbIv.setImageDrawable(resource);
						}
					});
		}
	}
	@Override
	public void updateControllerState(int state) {
		LogUtil.e(TAG,"---------点击--------:");

		if(state==STATE_PLAYING||state==STATE_RESUME ){
			LogUtil.e(TAG,"------------state == STATE_PLAYING || state == STATE_RESUME-----:"+state);
			if(state==STATE_PLAYING){
				LogUtil.e(TAG,"updateControllerState:STATE_PLAYING");
				playState=STATE_PLAYING;
			}else {
				playState=STATE_RESUME;
			}
			thumbIv.setVisibility(View.GONE);

			// The direction-line view changes only when the show_video_line preference is true
			// (the default). With it off, no branch here touches that view.
			if(llVdlv!=null && SpUtils.getBoolean("show_video_line",true)){
				llVdlv.setVisibility(VISIBLE);
			}
			if(playOptionTv!=null){
				LogUtil.e(TAG,"updateControllerState:pause");
				playOptionTv.setBackgroundResource(R.mipmap.pause);
			}



		}
		if(state==STATE_PREPARING)
		{
			LogUtil.e(TAG,"updateControllerState:STATE_PREPARING");
			playState=STATE_PREPARING;
			thumbIv.setVisibility(View.GONE);
			playOptionTv.setVisibility(View.GONE);
			if (mMediaBufferingIndicator!=null)
				mMediaBufferingIndicator.setVisibility(View.VISIBLE);
		}else if(state==STATE_PAUSE){
			playState=STATE_PAUSE;
			if(llVdlv!=null && SpUtils.getBoolean("show_video_line",true)){
				llVdlv.setVisibility(GONE);
			}
			if(playOptionTv!=null){
				playOptionTv.setBackgroundResource(R.mipmap.play);
			}
		}else if(state==STATE_IDLE){
			LogUtil.e(TAG,"updateControllerState:STATE_IDLE");
			playState=STATE_IDLE;
			thumbIv.setVisibility(View.VISIBLE);
			playOptionTv.setVisibility(View.VISIBLE);
			playProgressSb.setProgress(0);
			if(llVdlv!=null && SpUtils.getBoolean("show_video_line",true)){
				llVdlv.setVisibility(GONE);
			}
			if(playOptionTv!=null){
				playOptionTv.setBackgroundResource(R.mipmap.play);
			}
			if (mMediaBufferingIndicator!=null)
				mMediaBufferingIndicator.setVisibility(View.GONE);
			mHandler.removeMessages(FADE_OUT);
			// show(0) keeps the idle controller on screen with no auto-hide and restarts progress
			// polling.
			show(0);


		}

	}



	/**
	 * Each callback is forwarded to the external OnSeekBarChangeListener before the controller's
	 * own handling.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			LogUtil.e(TAG,"---------onStartTrackingTouch--------:");
			if (mOnSeekChangeListener != null) {
				mOnSeekChangeListener.onStartTrackingTouch(seekBar);
			}
			mDragging = true;
			// While dragging, the controller stays up for an hour instead of the default 3 s. This
			// happens only when a buffering indicator exists and is not visible.
			if (mMediaBufferingIndicator != null && mMediaBufferingIndicator.getVisibility() != View.VISIBLE) {
				show(3600000);
			}
			//拖动过程中暂停进度更新
			mHandler.removeMessages(SHOW_PROGRESS);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
			if (mOnSeekChangeListener != null) {
				mOnSeekChangeListener.onProgressChanged(seekBar, progress, fromuser);
			}
			// Programmatic updates from setProgress are forwarded but do not rewrite the time
			// label.
			if (!fromuser) {
				return;
			}
			// Preview of the target time, for example mDuration 600000 ms and progress 500 gives
			// 300000 ms. mDuration is a long, so the product does not overflow int.
			long newposition = (mDuration * progress) / 1000;
			String time = TimeFormatUtils.formatTime(newposition);
			if (currentTimeTv != null) {
				currentTimeTv.setText(time);
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			mPlayer.seekTo((mDuration * seekBar.getProgress()) / 1000);
			if (mOnSeekChangeListener != null) {
				mOnSeekChangeListener.onStopTrackingTouch(seekBar);
			}
			if (mMediaBufferingIndicator != null && mMediaBufferingIndicator.getVisibility() != View.VISIBLE) {
				show(sDefaultTimeout);
			}
			// Clearing mDragging before the delayed SHOW_PROGRESS lets setProgress read the player
			// again. The 1 s delay gives the seek time to take effect before the bar is redrawn.
			mHandler.removeMessages(SHOW_PROGRESS);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
		}
	};

	/**
	 * Built with the Looper of the thread that creates the view, so hide and setProgress run on
	 * that thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
				case FADE_OUT:
					hide();
					break;
				case SHOW_PROGRESS:
					pos = setProgress();
					if (!mDragging) {
						msg = obtainMessage(SHOW_PROGRESS);
						// The next refresh lands on the next whole second of playback, for example
						// pos 2350 gives a 650 ms delay, and a return of 0 gives a full 1000 ms.
						sendMessageDelayed(msg, 1000 - (pos % 1000));
					}
					break;
			}
		}
	};

	/**
	 * Returns the position in ms, or 0 when there is no player or a drag is in progress. mShowing
	 * decides whether the seek bar or the thin bar receives the values.
	 */
	private long setProgress() {
		if (mPlayer == null || mDragging) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		// A duration of 0 or less skips the main progress update. For example, position 45000 with
		// duration 180000 gives 250 of 1000.
		if (duration > 0) {
			// use long to avoid overflow
			long pos = 1000L * position / duration;
			if (isShowing() && playProgressSb != null) {
				playProgressSb.setProgress((int) pos);
			}
			if (!isShowing() && playProgressPb != null) {
				playProgressPb.setProgress((int) pos);
			}
		}
		int percent = mPlayer.getBufferPercentage();
		LogUtil.e(TAG,"mPlayer.getBufferPercentage:percent:"+percent);
		if (isShowing() && playProgressSb != null) {
			// Buffer percent 0–100 is scaled to the 0–1000 range, so 40% becomes 400.
			playProgressSb.setSecondaryProgress(percent * 10);
		}
		if (!isShowing() && playProgressPb != null) {
			playProgressPb.setSecondaryProgress(percent * 10);
		}
		// Cached for the seek listener's position math. A duration of 0 is stored too, so a drag
		// then maps every progress to 0.
		mDuration = duration;
		if (endTimeTv != null) {
			endTimeTv.setText(TimeFormatUtils.formatTime(mDuration));
		}
		if (currentTimeTv != null) {
			currentTimeTv.setText(TimeFormatUtils.formatTime((long) position));
		}

		return position;
	}
	/**
	 * Chooses an action from playState but never changes playState itself; the host must report
	 * the new state through updateControllerState. In STATE_PREPARING no branch runs.
	 */
	private void doPauseResume() {


		LogUtil.e("llcTest","--------------:playState"+playState);
		if (playState==STATE_RESUME || playState==STATE_PLAYING) {
			mPlayer.pause();
			if (mOnPlayStatusListener != null) {
				mOnPlayStatusListener.onPlayStatus(STATE_PAUSE);
			}
		} else if (playState==STATE_PAUSE) {
			mPlayer.resume();
			if (mOnPlayStatusListener != null) {
				mOnPlayStatusListener.onPlayStatus(STATE_RESUME);
			}

		} else if (playState==STATE_IDLE) {
			boolean othersHandlePlay = false;
			if (mOnPlayClickListener != null) {
				// A true return means the listener handled starting, so mPlayer.start and the
				// status callback are skipped.
				othersHandlePlay = mOnPlayClickListener.onPlayClick();
			}
			if (!othersHandlePlay) {
				mPlayer.start();
				if (mOnPlayStatusListener != null) {
					mOnPlayStatusListener.onPlayStatus(STATE_PLAYING);
				}
			}
		} else if (playState==STATE_COMPLETE) {
			boolean othersHandlePlay = false;

			if (mOnPlayClickListener != null) {
				othersHandlePlay = mOnPlayClickListener.onPlayClick();
			}
			if (!othersHandlePlay) {
				mPlayer.start();
				if (mOnPlayStatusListener != null) {
					mOnPlayStatusListener.onPlayStatus(STATE_PLAYING);
				}
			}
		}
	}


	/**
	 * Headset hook, play/pause and space toggle playback only on the first ACTION_DOWN (repeat
	 * count 0), but both down and up re-show the controller and are consumed.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		int keyCode = event.getKeyCode();
		if (event.getRepeatCount() == 0
				&& (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
				|| keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE 	|| keyCode == KeyEvent.KEYCODE_SPACE)) {

			if (event.getAction() == KeyEvent.ACTION_DOWN) doPauseResume();
			show(sDefaultTimeout);
			requestOptionBtnFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
			// Stop resets the controller to idle only when the player is playing; the key is
			// consumed either way. Any other key re-shows the controller before normal dispatch.
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				updateControllerState(STATE_IDLE);
			}
			return true;
		} else {
			show(sDefaultTimeout);
			return super.dispatchKeyEvent(event);
		}
	}

	public void setOnShownListener(OnShownListener listener) {
		mShownListener = listener;
	}

	public void setOnHiddenListener(OnHiddenListener listener) {
		mHiddenListener = listener;
	}

	public void setOnFullScreenClickListener(OnFullScreenClickListener listener) {
		mOnFullScreenClickListener = listener;
	}
	public void setOnVideoBackListener(OnVideoBackListener listener) {
		mOnVideoBackListener = listener;
	}

	public void setOnSeekChangeListener(OnSeekBarChangeListener listener){
		mOnSeekChangeListener = listener;
	}
	public void setOnPlayStatusListener(OnPlayStatusListener listener){
		mOnPlayStatusListener = listener;
	}
	/**
	 * 拦截播放按定事件监听器。在调用mPlayer的start方法播放视频之前，先调用此回调，如果返回true则不调用mPlayer的start方法
	 */
	public void setOnPlayClickListener(OnPlayClickListener listener){
		mOnPlayClickListener = listener;
	}

	public interface OnShownListener {
		public void onShown();
	}

	public interface OnHiddenListener {
		public void onHidden();
	}

	public interface OnVideoBackListener{
		public void back();
	}

	/**
	 * status is STATE_PAUSE (4), STATE_RESUME (3) or STATE_PLAYING (2), as sent from
	 * doPauseResume.
	 */
	public interface OnPlayStatusListener{
		public void onPlayStatus(int status);
	}

	public interface OnPlayClickListener{
		public boolean onPlayClick();
	}

	public interface OnFullScreenClickListener {
		public void onFullScreenClick();
	}

	/**
	 * Mirrors SeekBar.OnSeekBarChangeListener and receives every callback from mSeekListener.
	 * Progress here runs from 0 to 1000 because of setMax(1000).
	 */
	public interface OnSeekBarChangeListener{

		/**
		 * Notification that the progress level has changed. Clients can use the
		 * fromUser parameter to distinguish user-initiated changes from those
		 * that occurred programmatically.
		 *
		 * @param seekBar
		 *            The SeekBar whose progress has changed
		 * @param progress
		 *            The current progress level. This will be in the range
		 *            0..max where max was set by
		 *            {@link ProgressBar#setMax(int)}. (The default value for
		 *            max is 100.)
		 * @param fromUser
		 *            True if the progress change was initiated by the user.
		 */
		void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser);

		/**
		 * Notification that the user has started a touch gesture. Clients may
		 * want to use this to disable advancing the seekbar.
		 *
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStartTrackingTouch(SeekBar seekBar);

		/**
		 * Notification that the user has finished a touch gesture. Clients may
		 * want to use this to re-enable advancing the seekbar.
		 *
		 * @param seekBar
		 *            The SeekBar in which the touch gesture began
		 */
		void onStopTrackingTouch(SeekBar seekBar);
	}
}
