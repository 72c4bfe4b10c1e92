package com.yanzhenjie.recyclerview.swipe;

import android.view.View;

/**
 * Stand-in for recyclerview-swipe's SwipeItemClickListener (the served 1.1.4 is built on the old
 * support library): a tap on a row of a SwipeMenuRecyclerView.
 */
public interface SwipeItemClickListener {
    void onItemClick(View itemView, int position);
}
