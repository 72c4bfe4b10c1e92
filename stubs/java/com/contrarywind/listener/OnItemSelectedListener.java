package com.contrarywind.listener;

/**
 * Stand-in for Android-PickerView's wheel listener (not on Maven Central): the wheel came to rest
 * on the item at index.
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
