/*
 * Reserves a 1 px gap after each item in getItemOffsets and paints each gap white in onDraw, which
 * runs before the items are drawn. Any orientation other than HORIZONTAL is treated as vertical.
 */
package cn.renlario.aonicardv.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 1 px divider after every item of a list: to the right of each item for
 * LinearLayoutManager.HORIZONTAL (0), below it for VERTICAL (1). SlideSelectView counts on this
 * 1 px step between thumbnails.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private static final int DIVIDER_SIZE = 1;
    private int orientation;
    private Paint paint = new Paint();

    public DividerItemDecoration(int orientation) {
        this.orientation = orientation;
        paint.setColor(Color.WHITE);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayoutManager.HORIZONTAL) {
            // The offset goes on the right for horizontal lists and on the bottom otherwise, so
            // every item, the last one included, is followed by the gap.
            outRect.set(0, 0, DIVIDER_SIZE, 0);
        } else {
            outRect.set(0, 0, 0, DIVIDER_SIZE);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only children currently attached are painted, and each rectangle exactly fills the gap
        // reserved next to its child.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == LinearLayoutManager.HORIZONTAL) {
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + DIVIDER_SIZE, child.getBottom(), paint);
            } else {
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + DIVIDER_SIZE, paint);
            }
        }
    }
}
