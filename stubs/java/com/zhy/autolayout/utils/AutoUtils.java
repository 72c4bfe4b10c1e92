package com.zhy.autolayout.utils;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for AutoLayout's AutoUtils (com.zhy:autolayout, not on Maven Central).
 * Layout values given to it are pixels of a 720 x 1280 px portrait design (the code names no
 * design size; 720 x 1280 is the common one). They are scaled to the screen: widths, horizontal
 * margins and paddings and text sizes by screen width / 720, heights and vertical margins and
 * paddings by screen height / 1280. MATCH_PARENT and WRAP_CONTENT stay as they are.
 */
public class AutoUtils {
    private static final int DESIGN_WIDTH = 720;
    private static final int DESIGN_HEIGHT = 1280;

    /**
     * Scales the view and every view under it: size, padding, margins and text size.
     */
    public static void auto(View view) {
        scaleSize(view);
        float sx = scaleX(view), sy = scaleY(view);
        view.setPadding(Math.round(view.getPaddingLeft() * sx), Math.round(view.getPaddingTop() * sy),
                Math.round(view.getPaddingRight() * sx), Math.round(view.getPaddingBottom() * sy));
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
            mlp.leftMargin = Math.round(mlp.leftMargin * sx);
            mlp.rightMargin = Math.round(mlp.rightMargin * sx);
            mlp.topMargin = Math.round(mlp.topMargin * sy);
            mlp.bottomMargin = Math.round(mlp.bottomMargin * sy);
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * sx);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
        view.requestLayout();
    }

    /**
     * Scales only the view's own width and height.
     */
    public static void autoSize(View view) {
        scaleSize(view);
        view.requestLayout();
    }

    private static void scaleSize(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        if (lp.width > 0) {
            lp.width = Math.round(lp.width * scaleX(view));
        }
        if (lp.height > 0) {
            lp.height = Math.round(lp.height * scaleY(view));
        }
    }

    // Portrait screen size, so a landscape activity scales the same way.
    private static float scaleX(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return Math.min(dm.widthPixels, dm.heightPixels) / (float) DESIGN_WIDTH;
    }

    private static float scaleY(View view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        return Math.max(dm.widthPixels, dm.heightPixels) / (float) DESIGN_HEIGHT;
    }
}
