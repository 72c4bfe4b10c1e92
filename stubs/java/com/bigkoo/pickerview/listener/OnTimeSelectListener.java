package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

/**
 * Stand-in for Android-PickerView's OnTimeSelectListener (not on Maven Central): the time the
 * picker's wheels show, handed over by TimePickerView.returnData().
 */
public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
