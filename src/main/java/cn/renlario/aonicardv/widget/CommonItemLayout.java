/*
 * A settings-style row: it inflates a fixed item layout as its only child at full width and fixed
 * height, fills an optional left icon, left text and right text from XML attributes, and offers
 * setters that restyle those inner views later. Clicks on the whole row go to a separately stored
 * item listener, read at click time, so it may be set after inflation.
 */
package cn.renlario.aonicardv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.util.UIUtil;

/**
 *自定义通用View,公共布局(item,一些文件，设置界面的item)
 */
public class CommonItemLayout extends LinearLayout {
    private View mLayoutRoot;
    private TextView mLeftTxt;
    private TextView mRightTxt;
    private ImageView mRightImgArrow;
    /**
     * Pixel height for 50 dp, computed once at class load from the application instance, not the
     * constructor's context, and shared by every instance.
     */
    private static final int DEFAULT_ITEM_HEIGHT = UIUtil.dip2px(MyApplication.getInstance(), 50);

    public CommonItemLayout(Context context) {
        // Null attributes skip the attribute block in initView, so no icon hiding, pressed
        // background or click forwarding is set up.
        this(context, null);
    }

    public CommonItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }


    private void initView(Context context, AttributeSet attrs) {
        this.setOrientation(LinearLayout.VERTICAL);
        View v = View.inflate(context, R.layout.layout_view_common_item, null);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DEFAULT_ITEM_HEIGHT);
        addView(v, params);
        mLayoutRoot = v.findViewById(R.id.layout_view_common_item_root);
        // White stays only for rows built without attributes; the selector set below replaces it
        // otherwise.
        setBackgroundColor(0xffffffff);


        ImageView leftImg = v.findViewById(R.id.layout_view_common_item_left_iv);
        mLeftTxt = v.findViewById(R.id.layout_view_common_item_left_tv);
        mRightTxt = v.findViewById(R.id.layout_view_common_item_right_tv);
        mRightImgArrow = v.findViewById(R.id.layout_view_common_item_right_iv);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonItemLayout);
            // 属性顺序: 左侧图标, 左侧文字, 右侧文字
            Drawable leftDrawable = typedArray.getDrawable(0);
            String leftTextContent = typedArray.getString(1);
            String rightTextContent = typedArray.getString(2);
            // Each lookup gives null when the attribute is absent; a missing icon hides the image
            // view, while missing texts keep whatever visibility the inflated layout gives them.
            if (leftDrawable != null) {
                leftImg.setVisibility(View.VISIBLE);
                leftImg.setBackgroundDrawable(leftDrawable);
            } else {
                leftImg.setVisibility(View.GONE);
            }
            if (leftTextContent != null) {
                mLeftTxt.setVisibility(View.VISIBLE);
                mLeftTxt.setText(leftTextContent);
            }
            if (rightTextContent != null) {
                mRightTxt.setVisibility(VISIBLE);
                mRightTxt.setText(rightTextContent);
            }
            setClickable(true);
            setBackgroundResource(R.drawable.selector_color_bg_gray_white);
            // The row's own click listener forwards to itemClickListener, passing this row as v,
            // and does nothing while none is set.
            super.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(v);
                    }
                }
            });
            // Recycled only after all three values are read, since a recycled TypedArray must not
            // be used again.
            typedArray.recycle();
        }
    }

    private OnClickListener itemClickListener;

    public void setOnItemClickListener(OnClickListener listener) {
        itemClickListener = listener;
    }

    public void setItemBackgroundResource(int resId) {
        // Changes the inflated inner root, not the background of this layout set in initView.
        mLayoutRoot.setBackgroundResource(resId);
    }

    public void setItemBackgroundColor(int color) {
        mLayoutRoot.setBackgroundColor(color);
    }

    public void setLeftText(CharSequence text) {
        mLeftTxt.setText(text);
    }

    public void setLeftText(int id) {
        mLeftTxt.setText(id);
    }

    public void setLeftTextSize(float sizePx) {
        // TextView.setTextSize(float) reads the value as scaled pixels (sp); use the two-argument
        // overload for another unit.
        mLeftTxt.setTextSize(sizePx);
    }

    public void setLeftTextSize(int unit, float size) {
        mLeftTxt.setTextSize(unit, size);
    }

    public void setLeftTextColor(int color) {
        mLeftTxt.setTextColor(color);
    }

    public void setRightText(CharSequence text) {
        mRightTxt.setText(text);
    }
    public String getRightText() {
        // Returns the displayed right text as a String, empty if none was set.
        return mRightTxt.getText().toString();
    }

    public void setRightText(int id) {
        mRightTxt.setText(id);
    }

    public void setRightTextSize(float sizePx) {
        mRightTxt.setTextSize(sizePx);
    }

    public void setRightTextSize(int unit, float size) {
        mRightTxt.setTextSize(unit, size);
    }

    public void setRightTextColor(int color) {
        mRightTxt.setTextColor(color);
    }

    public void setRightTextBackgroundResource(int resId) {
        mRightTxt.setBackgroundResource(resId);
    }

    public void setRightTextBackgroundDrawble(Drawable backgroundDrawable) {
        mRightTxt.setBackgroundDrawable(backgroundDrawable);
    }

    public void setRightTextVisibility(int visibility) {
        mRightTxt.setVisibility(visibility);
    }

    public void setRightImgMoreVisibility(int rightImgMoreVisibility) {
        mRightImgArrow.setVisibility(rightImgMoreVisibility);
    }
}
