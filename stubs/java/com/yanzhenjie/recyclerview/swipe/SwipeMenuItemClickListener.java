package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for recyclerview-swipe's SwipeMenuItemClickListener (the served 1.1.4 is built on the
 * old support library): a tap on an item of an open swipe menu.
 */
public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
