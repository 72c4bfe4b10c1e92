package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for recyclerview-swipe's SwipeMenuCreator (the served 1.1.4 is built on the old
 * support library): fills the left and right swipe menus of the row at position.
 */
public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int position);
}
