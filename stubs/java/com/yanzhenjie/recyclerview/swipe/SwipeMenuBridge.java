package com.yanzhenjie.recyclerview.swipe;

/**
 * Stand-in for recyclerview-swipe's SwipeMenuBridge (the served 1.1.4 is built on the old support
 * library): the row whose menu item was tapped, and a way to close its menu.
 */
public class SwipeMenuBridge {
    private final SwipeMenuRecyclerView recyclerView;
    private final int adapterPosition;

    SwipeMenuBridge(SwipeMenuRecyclerView recyclerView, int adapterPosition) {
        this.recyclerView = recyclerView;
        this.adapterPosition = adapterPosition;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public void closeMenu() {
        recyclerView.closeMenu();
    }
}
