package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for Android-PickerView's TimePickerView (not on Maven Central): a time picker laid over
 * the activity's content (layout pickerview_time). Wheels year, month, day, hour, min and second
 * (those the type shows) cover the date range; the month and day wheels follow the chosen year
 * and month. Submit hands the time to the OnTimeSelectListener and closes the picker, cancel or a
 * tap outside closes it.
 */
public class TimePickerView {
    private static final int[] WHEEL_IDS = {R.id.year, R.id.month, R.id.day, R.id.hour, R.id.min, R.id.second};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final Calendar startDate;
    private final Calendar endDate;
    private final ViewGroup rootView;
    private final TextView titleTv;
    private final WheelView[] wheels = new WheelView[6];
    /** Value of each wheel's first and last item. */
    private final int[] mins = new int[6];
    private final int[] maxs = {-1, -1, -1, -1, -1, -1};

    public TimePickerView(Context context, OnTimeSelectListener listener, int cancelColor, int submitColor,
                          boolean[] type, Calendar startDate, Calendar endDate, int titleSize) {
        this.context = context;
        this.listener = listener;
        this.startDate = startDate != null ? startDate : new GregorianCalendar(1900, Calendar.JANUARY, 1);
        this.endDate = endDate != null ? endDate : new GregorianCalendar(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.pickerview_time, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleTv = (TextView) rootView.findViewById(R.id.tvTitle);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize);
        Button submitBtn = (Button) rootView.findViewById(R.id.btnSubmit);
        submitBtn.setTextColor(submitColor);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnData();
                dismiss();
            }
        });
        Button cancelBtn = (Button) rootView.findViewById(R.id.btnCancel);
        cancelBtn.setTextColor(cancelColor);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        OnItemSelectedListener followRanges = new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateRanges();
            }
        };
        for (int i = 0; i < wheels.length; i++) {
            wheels[i] = (WheelView) rootView.findViewById(WHEEL_IDS[i]);
            wheels[i].setVisibility(type[i] ? View.VISIBLE : View.GONE);
            wheels[i].setOnItemSelectedListener(followRanges);
        }
        setDate(Calendar.getInstance());
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setTitleText(String text) {
        titleTv.setText(text);
    }

    /**
     * Turns the wheels to the date, kept inside the range.
     */
    public void setDate(Calendar date) {
        Calendar c = clamp(date.getTime());
        showValues(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /**
     * Shows the picker over the activity's content.
     */
    public void show() {
        if (rootView.getParent() == null) {
            ViewGroup content = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
            content.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * This removes the picker at once, whereas the library's picker by default plays an exit
     * animation before it is removed.
     */
    public void dismiss() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /**
     * Hands the time on the wheels to the OnTimeSelectListener.
     */
    public void returnData() {
        updateRanges();
        if (listener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(value(0), value(1) - 1, value(2), value(3), value(4), value(5));
            // The View passed to the listener is always null in this stub, whereas the library
            // passes the view that its show(View) was given.
            listener.onTimeSelect(clamp(c.getTime()).getTime(), null);
        }
    }

    private void updateRanges() {
        showValues(value(0), value(1), value(2), value(3), value(4), value(5));
    }

    private void showValues(int year, int month, int day, int hour, int minute, int second) {
        int startYear = startDate.get(Calendar.YEAR), endYear = endDate.get(Calendar.YEAR);
        int startMonth = startDate.get(Calendar.MONTH) + 1, endMonth = endDate.get(Calendar.MONTH) + 1;
        year = setRange(0, startYear, endYear, year);
        month = setRange(1, year == startYear ? startMonth : 1, year == endYear ? endMonth : 12, month);
        int lastDay = new GregorianCalendar(year, month - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        setRange(2, year == startYear && month == startMonth ? startDate.get(Calendar.DAY_OF_MONTH) : 1,
                year == endYear && month == endMonth ? endDate.get(Calendar.DAY_OF_MONTH) : lastDay, day);
        setRange(3, 0, 23, hour);
        setRange(4, 0, 59, minute);
        setRange(5, 0, 59, second);
    }

    /**
     * Gives the wheel the items min..max (if they changed) and turns it to value, kept inside
     * them. Returns the value it shows.
     */
    private int setRange(int wheel, int min, int max, int value) {
        value = Math.max(min, Math.min(max, value));
        if (mins[wheel] != min || maxs[wheel] != max) {
            List<String> items = new ArrayList<>();
            for (int v = min; v <= max; v++) {
                items.add(wheel == 0 ? String.valueOf(v) : String.format(Locale.US, "%02d", v));
            }
            mins[wheel] = min;
            maxs[wheel] = max;
            wheels[wheel].setItems(items);
        }
        if (value(wheel) != value) {
            wheels[wheel].setCurrentItem(value - min);
        }
        return value;
    }

    private int value(int wheel) {
        return mins[wheel] + wheels[wheel].getCurrentItem();
    }

    private Calendar clamp(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (c.before(startDate)) {
            c.setTime(startDate.getTime());
        } else if (c.after(endDate)) {
            c.setTime(endDate.getTime());
        }
        return c;
    }
}
