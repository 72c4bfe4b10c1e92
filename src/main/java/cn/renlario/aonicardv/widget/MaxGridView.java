/*
 * GridView that measures its height as AT_MOST Integer.MAX_VALUE >> 2, so it grows to show every
 * row instead of scrolling, for example inside a ScrollView.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MaxGridView extends GridView {


    public MaxGridView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MaxGridView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting by two keeps the size within the 30 bits a MeasureSpec leaves beside its mode
        // bits.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
