/*
 * A RadioGroup that adds no behaviour of its own; both constructors only pass their arguments on
 * to RadioGroup.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * RadioGroup used in layouts; its children keep LinearLayout.LayoutParams.
 */
public class AutoRadioGroup extends RadioGroup {

    public AutoRadioGroup(Context context) {
        super(context);
    }

    public AutoRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
