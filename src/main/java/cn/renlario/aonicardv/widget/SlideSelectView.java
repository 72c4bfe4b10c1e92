/*
 * A selection-box overlay for a horizontal RecyclerView of thumbnails. It draws a fixed frame at
 * its own horizontal center, listens to the list's scrolling and snaps the list so one item sits
 * inside the frame. Adapter positions are treated as offset by visibleItemCount/2, and
 * getRightStartItem/getRightEndItem map them back to real item indices before thumbnail requests
 * go out. mCurrentItem and mStartItem are shared between the scroll listener,
 * autoSlideToOptimalItem and setSelectItem. isFromUserScroll tells the listener to ignore scrolls
 * this class starts itself, and results leave only through the two optional listeners.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.renlario.aonicardv.R;

/**
 * 视频进度滑动控件
 **/
public class SlideSelectView extends View {

    private AutoScrollRecycleView mRecyclerView;
    private Paint mPaint;
    private Scroller mScroller;//用于平滑滚动
    // 屏宽
    private int mScreenWidth;
    // 每个条目的宽度
    private double mItemWidth;
    // 当前位置
    private int mCurrentItem;
    // 可视的item数量
    private int mVisibleItemCount;
    // 右边item数量
    private int mRightItemCount;
    // 左边选择框
    private int mSelectBoxLeft;
    // 右边选择框
    private int mSelectBoxRight;
    // 用于延迟通知的handler
    private Handler handler = new Handler();
    // 第一个Item的位置
    private int mStartItem;
    // 是否是滑动操作
    private boolean isFromUserScroll = true;
    // 获取缩略图监听回调
    private OnGetThumbnailListener mOnGetThumbnailListener;
    // ItemSelected 监听回调
    private OnScrollSelectListener mOnScrollSelectListener;

    public SlideSelectView(Context context, AutoScrollRecycleView mRecyclerView, int visibleItemCount,
                           int rightItemCount, int currentItem) {
        this(context, null, mRecyclerView, visibleItemCount, rightItemCount, currentItem);
    }


    /**
     * visibleItemCount must be odd, since init calls calculateDisplayRange, which throws
     * IllegalArgumentException otherwise; the RecyclerView receives this view's scroll listener
     * and the Scroller during construction.
     */
    public SlideSelectView(Context context, AttributeSet attrs, AutoScrollRecycleView mRecyclerView, int visibleItemCount,
                           int rightItemCount, int currentItem) {
        super(context, attrs);
        this.mRecyclerView = mRecyclerView;
        this.mCurrentItem = currentItem;
        this.mVisibleItemCount = visibleItemCount;
        this.mRightItemCount = rightItemCount;
        init();
    }


    /**
     * 初始化选择框
     */
    private void init() {
        // 初始化平滑滚动
        mScroller = new Scroller(getContext());
        // 初始化画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置画笔颜色
        mPaint.setColor(getResources().getColor(R.color.btn_com_background));
        //设置 空心
        mPaint.setStrokeWidth(5);
        mPaint.setStyle(Paint.Style.STROKE);
        // 设置滑动监听
        mRecyclerView.addOnScrollListener(mOnScrollListener);
        // 获取屏宽
        mScreenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        // visibleItemCount - 1 pixels are taken off before dividing, and integer division drops
        // the remainder before the double is stored: a 1080-pixel screen with 5 items gives (1080
        // - 5 + 1) / 5 = 215; setSelectItem adds one pixel back per item step.
        int realWidth = mScreenWidth - mVisibleItemCount + 1;
        mItemWidth = realWidth / mVisibleItemCount;

        // 设置视频中心显示第一个
        final int[] range = calculateDisplayRange(mCurrentItem, mVisibleItemCount, mRightItemCount);

        // range[0] equals currentItem, so the list starts with the current position at its left
        // edge, and mStartItem tracks that first position from here on.
        int position = range[0];
        mRecyclerView.scrollToPosition(position);
        mRecyclerView.setScroller(mScroller);

        mStartItem = range[0];

        // Posted rather than called directly because listeners can only be set after the
        // constructor returns; run immediately, both notify calls would find them null and drop
        // the initial thumbnail range and selection.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                notifyGetThumbnail(getRightStartItem(range[0]), getRightEndItem(range[1]));
                notifyItemSelected(mCurrentItem);
            }

        }, 20);
    }

    /**
     * Returns [start, end] adapter positions for the window starting at centerItemPosition;
     * getRealItemCount also stores rightItem into mRightItemCount. With 5 visible and 20 items
     * there are 24 positions: center 3 gives [3, 7], center 22 gives [22, 23] because 22 + 2
     * reaches 24.
     */
    private int[] calculateDisplayRange(int centerItemPosition, int visibleItemCount, int rightItem) {
        int[] displayRange = new int[2];

        int halfShowItem;
        if (visibleItemCount % 2 == 0) {
            throw new IllegalArgumentException("visibleItemCount is not an odd number");
        }
        halfShowItem = visibleItemCount / 2;
        displayRange[0] = centerItemPosition;

        int maxItem = getRealItemCount(rightItem);

        if (centerItemPosition + halfShowItem >= maxItem) {
            displayRange[1] = maxItem - 1;
        } else {
            displayRange[1] = displayRange[0] + visibleItemCount - 1;
        }
        return displayRange;
    }

    /**
     * 动态绘制选择框
     *
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The frame is one item wide, centered on this view and inset 4 pixels top and bottom; on
        // a 1080-wide view with 215-pixel items it spans 432 to 647.
        int leftorig = (int) (getWidth() / 2 - mItemWidth / 2d);
        int rightorig = (int) (getWidth() / 2 + mItemWidth / 2d);
        // autoSlideToOptimalItem measures items against mSelectBoxLeft, so snapping relies on
        // onDraw having run at least once; before that the value is 0.
        mSelectBoxLeft = leftorig;
        mSelectBoxRight = rightorig;
        canvas.drawRect(leftorig, 4f, rightorig, getHeight() - 4, mPaint);
    }


    /**
     * While the list moves, this follows the first visible position and reports ranges; once it
     * stops, it hands the visible positions to autoSlideToOptimalItem.
     */
    RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        // Starts at 0, the value of SCROLL_STATE_IDLE, so onScrolled reports nothing until a
        // non-idle state arrives.
        private int state;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            state = newState;
            // 如果滑动状态为停止
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItem = layoutManager.findFirstVisibleItemPosition();
                int lastItem = layoutManager.findLastVisibleItemPosition();

                // 最终确定后的Item位置
                autoSlideToOptimalItem(firstItem, lastItem);

            } else {
                // Any drag or fling re-enables the tracking that autoSlideToOptimalItem and
                // setSelectItem switch off for their own programmatic scroll.
                isFromUserScroll = true;
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // 如果滑动操作不是人为手动滑动造成的不执行以下操作
            if (!isFromUserScroll) return;

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int firstItem = layoutManager.findFirstVisibleItemPosition();
            int lastItem = layoutManager.findLastVisibleItemPosition();

            // 重置当前位置
            mCurrentItem = mCurrentItem + firstItem - mStartItem;
            // Stored after shifting mCurrentItem so the next call measures only new movement: a
            // first position going from 3 to 5 moves current 3 to 5.
            mStartItem = firstItem;

            // Reports only while a drag or fling is active.
            if (state != RecyclerView.SCROLL_STATE_IDLE) {
                // 获取缩略图
                notifyGetThumbnail(getRightStartItem(firstItem), getRightEndItem(lastItem));
                notifyItemSelected(mCurrentItem);
            }
        }
    };

    private void notifyGetThumbnail(int start, int end) {
        if (mOnGetThumbnailListener != null)
            mOnGetThumbnailListener.getThumbnail(start, end);
    }

    private void notifyItemSelected(int curItem) {
        if (mOnScrollSelectListener != null)
            mOnScrollSelectListener.onItemSelected(curItem);
    }

    /**
     * 最终确定后的Item位置
     */
    private void autoSlideToOptimalItem(int firstItem, int lastItem) {
        // Walks the visible positions for the first whose left edge lies 0 to itemWidth pixels
        // right of the frame's left edge. With 215-pixel items, a delta of 50 picks that item with
        // slideX 50, and a delta of 150 picks the one before it with slideX -(215 - 150) = -65.
        // Positions without a bound view are skipped; if none qualifies, position 0 and no scroll
        // are used.
        int slideX = 0;
        // 未找到合适条目时为0
        int optimalItem = 0;
        for (int i = firstItem; i <= lastItem; i++) {
            if (mRecyclerView.findViewHolderForAdapterPosition(i) == null
                    || mRecyclerView.findViewHolderForAdapterPosition(i).itemView == null) continue;
            View view = mRecyclerView.findViewHolderForAdapterPosition(i).itemView;
            int delta = view.getLeft() - mSelectBoxLeft;
            // 如果该条目大部分内容处于选择框之内则将当前位置改为该条目的位置（确定当前条目在哪个位置）
            if (delta >= 0 && delta <= mItemWidth / 2d) {
                optimalItem = i;
                slideX = delta;
                break;
            }
            // 如果该条目大部分内容处于选择框之外则将当前位置改为该条目的前一个位置（确定当前条目在哪个位置）
            else if (delta > (mItemWidth / 2d) && delta <= mItemWidth) {
                optimalItem = i - 1;
                slideX = -(int) (mItemWidth - Math.abs(delta));
                break;
            }
        }

        // Converts the chosen adapter position to the current index by subtracting
        // visibleItemCount/2, floored at 0: with 5 visible items, position 7 gives 5.
        mCurrentItem = getRightItemPosition(optimalItem);

        // Cleared before the snap so the scroll callbacks it triggers do not move mCurrentItem
        // again.
        isFromUserScroll = false;
        startScroll(slideX);

        // 获取选择框内第一个条目与最后一个条目position
        final int[] range = calculateDisplayRange(mCurrentItem, mVisibleItemCount, mRightItemCount);
        int start = range[0];
        int end = range[1];
        mStartItem = start;
        notifyGetThumbnail(getRightStartItem(start), getRightEndItem(end));
        notifyItemSelected(mCurrentItem);
    }

    /**
     * 设置选中位置
     */
    public void setSelectItem(int item) {
        // Moves the list by whole items from mStartItem to the new window start, each step
        // itemWidth plus one pixel: going from start 3 to 6 with 215-pixel items slides 3 × 216 =
        // 648. Only thumbnails are requested; the selection listener is not called here.
        this.mCurrentItem = item;
        final int[] range = calculateDisplayRange(mCurrentItem, mVisibleItemCount, mRightItemCount);

        int start = range[0];
        int end = range[1];

        isFromUserScroll = false;
        double i = start - mStartItem;
        int slide = (int) (i * mItemWidth + i);
        mStartItem = start;
        startScroll(slide);
        notifyGetThumbnail(getRightStartItem(start), getRightEndItem(end));
    }

    /**
     * 开始平滑滚动，水平移动距离为：slideX
     *
     * @param slideX 水平移动的距离
     */
    private void startScroll(int slideX) {
        // 首先停止当前的动画（如果有的话）
        mScroller.abortAnimation();
        // Each run lasts 1000 ms from the Scroller's current x; aborting first makes a new run
        // replace an unfinished one.
        mScroller.startScroll(mScroller.getCurrX(), 0, slideX, 0, 1000);
        mRecyclerView.invalidate();
    }


    /**
     * 根据当前选择的位置获取实际应滑动的item位置
     *
     * @param position 当前选择的位置
     */
    public int getRightItemPosition(int position) {
        // Same arithmetic as getRightStartItem: subtract visibleItemCount/2 and clamp negatives to
        // 0.
        int rightPosition;
        int middIndex = mVisibleItemCount / 2;
        rightPosition = position - middIndex;
        if (rightPosition <= 0)
            rightPosition = 0;
        return rightPosition;
    }

    /**
     * Adds visibleItemCount/2 and caps at the adapter's last position; an empty adapter yields -1.
     */
    public int getRealItemPosition(int position) {
        int realPosition;
        int middIndex = mVisibleItemCount / 2;
        realPosition = position + middIndex;
        int maxItemPosition = mRecyclerView.getAdapter().getItemCount();
        if (realPosition >= maxItemPosition)
            realPosition = maxItemPosition - 1;
        return realPosition;
    }

    /**
     * 获取视频起始item
     *
     * @param position
     */
    public int getRightStartItem(int position) {
        // With 5 visible items, adapter position 3 maps to real index 1, and positions 0 to 2 all
        // map to 0.
        int rightPosition;
        int middIndex = mVisibleItemCount / 2;
        rightPosition = position - middIndex;
        if (rightPosition <= 0)
            rightPosition = 0;
        return rightPosition;
    }

    /**
     * 获取视频终止item
     *
     * @param position
     */
    public int getRightEndItem(int position) {
        // Subtracts visibleItemCount/2 and caps at mRightItemCount - 1: with 5 visible and 20
        // items, position 7 maps to 5 and 30 maps to 19. There is no lower clamp, so position 0
        // gives -2.
        int rightPosition;
        int middIndex = mVisibleItemCount / 2;
        rightPosition = position - middIndex;
        if (rightPosition > mRightItemCount - 1)
            rightPosition = mRightItemCount - 1;
        return rightPosition;
    }

    /**
     * 设置右边实际item个数，并返回实际item总数
     *
     * @param rightItemCount
     */
    public int getRealItemCount(int rightItemCount) {
        // Stores the count as well as returning it; the total adds visibleItemCount - 1 positions,
        // e.g. 20 + 5 - 1 = 24.
        this.mRightItemCount = rightItemCount;
        return rightItemCount + mVisibleItemCount - 1;
    }

    /**
     * 设置右边实际item个数
     *
     * @param rightItemCount
     */
    public void setRightItemCount(int rightItemCount) {
        this.mRightItemCount = rightItemCount;
    }

    /**
     * 是否是更新Item
     */
    public boolean isUpdateItem(int scrollItem) {
        // True for positions halfCount through mRightItemCount + halfCount - 1; with 5 visible and
        // 20 items, that is 2 to 21.
        int halfCount = mVisibleItemCount / 2;
        return scrollItem > halfCount - 1 && scrollItem < mRightItemCount + halfCount;
    }

    public void setOnOnGetThumbnailListener(OnGetThumbnailListener onGetThumbnailListener) {
        this.mOnGetThumbnailListener = onGetThumbnailListener;
    }

    /**
     * getThumbnail receives real item indices, inclusive at both ends, as produced by
     * getRightStartItem and getRightEndItem.
     */
    public interface OnGetThumbnailListener {
        void stopGetThumbnail();

        void getThumbnail(int start, int end);
    }

    public void setOnScrollSelectListener(OnScrollSelectListener onScrollSelectListener) {
        this.mOnScrollSelectListener = onScrollSelectListener;
    }

    /**
     * onItemSelected receives mCurrentItem after each snap, during active scrolling, and once
     * shortly after construction.
     */
    public interface OnScrollSelectListener {
        void onItemSelected(int selectItem);
    }
}
