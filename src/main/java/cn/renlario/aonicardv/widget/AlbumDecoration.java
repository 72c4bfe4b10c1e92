package cn.renlario.aonicardv.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Date headers for the album grid (3 columns, each date group starting on a new row): the first
 * row of every group gets a gap above it, and the group's date is drawn in that gap.
 */
public class AlbumDecoration extends RecyclerView.ItemDecoration {
    private static final int SPAN_COUNT = 3;
    private List<DecorationBean> decorationBeanList;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int headerHeight;
    private int textMargin;

    public AlbumDecoration(List<DecorationBean> decorationBeanList) {
        this.decorationBeanList = decorationBeanList;
        textPaint.setColor(Color.DKGRAY);
    }

    /**
     * The group holding the item at position, or null.
     */
    private DecorationBean getGroup(int position) {
        if (decorationBeanList == null) {
            return null;
        }
        for (DecorationBean bean : decorationBeanList) {
            if (position >= bean.position && position < bean.position + bean.count) {
                return bean;
            }
        }
        return null;
    }

    private void initSizes(View view) {
        if (headerHeight == 0) {
            float density = view.getResources().getDisplayMetrics().density;
            headerHeight = (int) (36 * density);
            textMargin = (int) (12 * density);
            textPaint.setTextSize(view.getResources().getDisplayMetrics().scaledDensity * 14);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        initSizes(parent);
        int position = parent.getChildAdapterPosition(view);
        DecorationBean group = getGroup(position);
        if (group != null && position - group.position < SPAN_COUNT) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        initSizes(parent);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            DecorationBean group = getGroup(position);
            if (group == null || group.position != position || group.date == null) {
                continue;
            }
            // Text centred vertically in the gap above the group's first row.
            float baseline = child.getTop() - headerHeight / 2f - (fm.ascent + fm.descent) / 2;
            c.drawText(group.date, parent.getPaddingLeft() + textMargin, baseline, textPaint);
        }
    }

    public static class DecorationBean {
        // Index of the group's first item in the list.
        private int position;
        // Date of the group, "yyyy-MM-dd".
        private String date;
        // Number of items in the group.
        private int count;

        public DecorationBean(int position, String date, int count) {
            this.position = position;
            this.date = date;
            this.count = count;
        }

        public int getPosition() {
            return position;
        }

        public String getDate() {
            return date;
        }

        public int getCount() {
            return count;
        }
    }
}
