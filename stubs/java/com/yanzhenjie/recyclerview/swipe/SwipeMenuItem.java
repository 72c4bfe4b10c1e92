package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for recyclerview-swipe's SwipeMenuItem (the served 1.1.4 is built on the old support
 * library): one button of a swipe menu, a coloured box of width x height px (MATCH_PARENT height
 * = the row's height) with an image in its centre.
 */
public class SwipeMenuItem {
    private final Context context;
    int backgroundColor;
    int width;
    int height;
    Drawable image;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        image = ContextCompat.getDrawable(context, resId);
        return this;
    }
}
