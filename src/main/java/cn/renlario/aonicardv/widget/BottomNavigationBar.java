/*
 * Builds a fixed bottom bar in code: the constructor creates the left tab, the round "+" centre
 * button and the right tab, and this class measures and lays them out itself in three equal
 * columns. Tabs live in three-slot arrays indexed by position, where slot 0 stays empty and only 1
 * and 2 are used. setNavigationRes2 and setNavigationRes3 store a NavigationInfo and restyle a
 * tab, and performClick moves the selection and restyles the old and new tab. Two listeners
 * receive tab selections and centre clicks. A tab's look depends on both its NavigationInfo and
 * selectedPosition, so either may be set first.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

/**
 * 底部导航栏
 * <p>
 * Tab position 1 on the left, a round centre button, tab position 2 on the right, in three equal
 * columns. A tab shows the selected or unselected icon and text colour of its NavigationInfo.
 */
public class BottomNavigationBar extends ViewGroup {
    /**
     * Indexed by tab position (1 or 2); slot 0 is never filled, so every loop and lookup must stay
     * within 1..2.
     */
    private View[] tabViews = new View[3];
    private ImageView[] tabIcons = new ImageView[3];
    private TextView[] tabTexts = new TextView[3];
    private NavigationInfo[] navigationInfos = new NavigationInfo[3];
    private TextView centerBottomView;
    /**
     * -1 means no tab is selected yet; performClick treats any value below 1 as having no previous
     * tab to restyle.
     */
    private int selectedPosition = -1;
    private OnCenterClickListener onCenterClickListener;
    private OnTabItemSelectListener onTabItemSelectListener;
    private int defaultHeight;
    private int centerSize;

    public BottomNavigationBar(Context context) {
        this(context, null);
    }

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // Default height of 56 dp and centre button size of 44 dp, converted to pixels and
        // truncated; at density 3 these are 168 px and 132 px.
        defaultHeight = (int) (56 * density);
        centerSize = (int) (44 * density);
        // A background given in the layout attributes is already set by the super constructor and
        // is kept; only a bar without one becomes white.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Children are added in visual order: left tab, centre button, right tab.
        addTab(1);
        centerBottomView = new TextView(context);
        centerBottomView.setText("+");
        centerBottomView.setTextColor(Color.WHITE);
        centerBottomView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        centerBottomView.setTypeface(Typeface.DEFAULT_BOLD);
        centerBottomView.setGravity(Gravity.CENTER);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // A filled circle in the app's button colour; its pixel size comes from onMeasure, not
        // from the drawable.
        circle.setColor(getResources().getColor(R.color.btn_com_background));
        centerBottomView.setBackground(circle);
        centerBottomView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCenterClickListener != null) {
                    onCenterClickListener.onCenterClick(v);
                }
            }
        });
        addView(centerBottomView);
        addTab(2);
    }

    /**
     * Creates one vertical icon-over-text column with a 24 dp icon and records its views in the
     * arrays at the given position. Its click goes through performClick, so a tap and a
     * programmatic selection behave the same.
     */
    private void addTab(final int position) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        TextView text = new TextView(getContext());
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        text.setGravity(Gravity.CENTER);
        tab.addView(icon, new LinearLayout.LayoutParams((int) (24 * getResources().getDisplayMetrics().density),
                (int) (24 * getResources().getDisplayMetrics().density)));
        tab.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick(position);
            }
        });
        tabViews[position] = tab;
        tabIcons[position] = icon;
        tabTexts[position] = text;
        addView(tab);
    }

    public void setOnCenterClickListener(OnCenterClickListener listener) {
        onCenterClickListener = listener;
    }

    public void setOnTabItemSelectListener(OnTabItemSelectListener listener) {
        onTabItemSelectListener = listener;
    }

    public void setcenterBottomVisibility(int visibility) {
        centerBottomView.setVisibility(visibility);
    }

    /**
     * Icon and text of tab position 1.
     */
    public void setNavigationRes2(NavigationInfo info) {
        setNavigationInfo(1, info);
    }

    /**
     * Icon and text of tab position 2.
     */
    public void setNavigationRes3(NavigationInfo info) {
        setNavigationInfo(2, info);
    }

    private void setNavigationInfo(int position, NavigationInfo info) {
        // info must not be null, because its text resource is read straight away. The text is set
        // only here; updateTab changes only the icon and the colour.
        navigationInfos[position] = info;
        tabTexts[position].setText(info.textRes);
        updateTab(position);
    }

    /**
     * Picks the selected or unselected icon and colour by comparing with selectedPosition. A tab
     * with no NavigationInfo yet is left as it is, and it gets styled when setNavigationInfo later
     * calls this.
     */
    private void updateTab(int position) {
        NavigationInfo info = navigationInfos[position];
        if (info == null) {
            return;
        }
        boolean selected = position == selectedPosition;
        tabIcons[position].setImageResource(selected ? info.selectedIconRes : info.unselectedIconRes);
        tabTexts[position].setTextColor(getResources().getColor(selected ? info.selectedColorRes : info.unselectedColorRes));
    }

    /**
     * Selects the tab at position (1 or 2) and tells the listener at once.
     */
    public void performClick(int position) {
        // Positions outside 1..2 are ignored without notifying the listener, since slot 0 holds no
        // tab.
        if (position < 1 || position > 2) {
            return;
        }
        int last = selectedPosition;
        selectedPosition = position;
        // Restyles the previous tab as unselected; this is skipped on the first selection, when
        // last is -1. Selecting the tab that is already selected still reaches the listener.
        if (last > 0) {
            updateTab(last);
        }
        updateTab(position);
        if (onTabItemSelectListener != null) {
            onTabItemSelectListener.onTabItemSelect(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is the exact spec size when one is given, otherwise the 56 dp default, even under
        // AT_MOST. Width is taken from the spec whatever its mode.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : defaultHeight;
        int columnWidth = width / 3;
        for (int position = 1; position <= 2; position++) {
            tabViews[position].measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        // The centre button is a square no larger than 44 dp, the column width or the bar height;
        // for example, width 1080 and height 168 give 360 px columns and a size of min(132, 360,
        // 168) = 132.
        int size = Math.min(centerSize, Math.min(columnWidth, height));
        centerBottomView.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        int columnWidth = width / 3;
        // The left tab takes the first column and the right tab the last. The middle column is
        // left to the centre button, which is centred in the whole bar: for example (1080 - 132) /
        // 2 = 474 from the left and (168 - 132) / 2 = 18 from the top.
        tabViews[1].layout(0, 0, columnWidth, height);
        tabViews[2].layout(width - columnWidth, 0, width, height);
        int size = centerBottomView.getMeasuredWidth();
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        centerBottomView.layout(left, top, left + size, top + size);
    }

    public interface OnCenterClickListener {
        void onCenterClick(View centerBottomView);
    }

    public interface OnTabItemSelectListener {
        void onTabItemSelect(int position);
    }

    /**
     * Resource ids for one tab: its text, a colour for each state and an icon for each state;
     * updateTab resolves them.
     */
    public static class NavigationInfo {
        private int textRes;
        private int unselectedColorRes;
        private int selectedColorRes;
        private int unselectedIconRes;
        private int selectedIconRes;

        public NavigationInfo(int textRes, int unselectedColorRes, int selectedColorRes,
                              int unselectedIconRes, int selectedIconRes) {
            this.textRes = textRes;
            this.unselectedColorRes = unselectedColorRes;
            this.selectedColorRes = selectedColorRes;
            this.unselectedIconRes = unselectedIconRes;
            this.selectedIconRes = selectedIconRes;
        }
    }
}
