/*
 * Static helpers over the application context: resource ids looked up by name through reflection
 * on the generated R inner classes, shortcuts into Resources, dp/px conversion, text measuring,
 * parsing of a progress pair and a product picture chosen by app id. Class loading first takes the
 * context from MyApplication, then the static block resolves the R classes once, and every
 * getXxxId call later reads those shared fields through getResId. Only the two-argument dip2px and
 * getScreenWidth work from a caller's context.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.MyApplication;
import cn.renlario.aonicardv.R;

/**
 * 界面布局帮助类
 */
public class UIUtil {
    private static final String TAG = UIUtil.class.getSimpleName();
    /**
     * Assigned during class initialization before the static block, as static initializers run in
     * textual order; if MyApplication.getInstance() returned null then, the block would throw
     * NullPointerException and the class would fail to initialize.
     */
    private static Context mActivity = getContext();  // 此处应返回应用的applicationContext
    /**
     * These null initializers run before the static block only because they are written above it;
     * a block placed higher would have its loaded classes reset to null.
     */
    private static Class<?> CDrawable = null;
    private static Class<?> CLayout = null;
    private static Class<?> CId = null;
    private static Class<?> CAnim = null;
    private static Class<?> CStyle = null;
    private static Class<?> CString = null;
    private static Class<?> CArray = null;

    // 初始化
    static {
        try {
            // All seven lookups share one try, so the first missing class leaves it and every
            // later field null: without R$anim, CDrawable, CLayout and CId are set while CAnim,
            // CStyle, CString and CArray stay null and make their getters throw.
            CDrawable = Class.forName(mActivity.getPackageName() + ".R$drawable");
            CLayout = Class.forName(mActivity.getPackageName() + ".R$layout");
            CId = Class.forName(mActivity.getPackageName() + ".R$id");
            CAnim = Class.forName(mActivity.getPackageName() + ".R$anim");
            CStyle = Class.forName(mActivity.getPackageName() + ".R$style");
            CString = Class.forName(mActivity.getPackageName() + ".R$string");
            CArray = Class.forName(mActivity.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    /**
     * 返回应用的applicationContext
     *
     * @return
     */
    public static Context getContext() {
        // Read again by inflate, getResources and the one-argument dip2px and px2dip, so each of
        // those goes back to MyApplication.getInstance().
        return MyApplication.getInstance();
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName drawable的资源文件名称
     * @return
     */
    public static int getDrawableId(String resName) {
        // Reads the static int field of R$drawable with this exact name; an absent name yields -1.
        return getResId(CDrawable, resName);
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName layout的资源文件名称
     * @return
     */
    public static int getLayoutId(String resName) {
        return getResId(CLayout, resName);
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName Id的资源文件名称
     * @return
     */
    public static int getIdId(String resName) {
        return getResId(CId, resName);
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName anim的资源文件名称
     * @return
     */
    public static int getAnimId(String resName) {
        return getResId(CAnim, resName);
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName Style的资源文件名称
     * @return
     */
    public static int getStyleId(String resName) {
        return getResId(CStyle, resName);
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName String的资源文件名称
     * @return
     */
    public static int getStringId(String resName) {
        return getResId(CString, resName);
    }

    /**
     * 根据资源名称获取id
     *
     * @param resName array的资源文件名称
     * @return
     */
    public static int getArrayId(String resName) {
        return getResId(CArray, resName);
    }

    /**
     * 根据类反射获取id
     *
     * @param res     R类中的内部类
     * @param resName 资源文件名称
     * @return
     */
    private static int getResId(
            Class<?> res, String resName) {
        // A null class means its lookup failed in the static block; this path throws, whereas a
        // missing field below only returns -1.
        if (res == null) {
            Log.e(TAG, "getRes(null," + resName + ")");
            throw new IllegalArgumentException(
                    "ResClass is not initialized. Please make sure you have "
                            + "added neccessary resources. Also make sure you have "
                            + mActivity.getPackageName()
                            + ".R$* configured in obfuscation. field="
                            + resName);
        }
        int id = -1;
        try {
            // The field is static, so the object passed to getInt is ignored; a missing or non-int
            // field lands in the catch.
            id = res.getField(resName).getInt(resName);
        } catch (Exception e) {
            Log.i(TAG, "getRes(" + res.getName() + ", " + resName
                    + ")");
            Log.i(TAG, "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
            Log.i(TAG, e.getMessage());
        }
        // -1 is not a valid resource id, so callers have to check for it before handing it to
        // Resources or a view.
        return id;
    }

    /**
     * 根据id映射View
     *
     * @param layoutId
     * @return
     */
    public static View inflate(int layoutId) {
        // With a null root the layout's root LayoutParams are not applied until the view is added
        // to a parent.
        return LayoutInflater.from(getContext()).inflate(layoutId, null);
    }

    /**
     * 获取应用包内资源
     *
     * @return
     */
    public static Resources getResources() {
        return getContext().getResources();
    }

    /**
     * 根据id获取字符串
     *
     * @param stringId
     * @return
     */
    public static String getString(int stringId) {
        return getResources().getString(stringId);
    }

    /**
     * 根据id获取字符串数组
     *
     * @param stringArrayId
     * @return
     */
    public static String[] getStringArray(int stringArrayId) {
        return getResources().getStringArray(stringArrayId);
    }

    /**
     * 根据id获取Dimens值（像素单位）
     *
     * @param stringArrayId
     * @return
     */
    public static int getDimens(int stringArrayId) {
        // The argument is a dimen resource id; the result is in whole pixels.
        return getResources().getDimensionPixelSize(stringArrayId);
    }

    /**
     * 根据id获取绘制Drawable
     *
     * @param stringArrayId
     * @return
     */
    public static Drawable getDrawable(int stringArrayId) {
        return getResources().getDrawable(stringArrayId);
    }

    public static Bitmap getBitmap(int resId) {
        return BitmapFactory.decodeResource(getResources(), resId);
    }
    /**
     * 根据id获取颜色值
     *
     * @param colorId
     * @return
     */
    public static int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * 根据字符串获取颜色值
     *
     * @param colorStr 代表颜色的字符串
     * @return
     */
    public static int getColor(String colorStr) {
        // The '#' is prepended here, so pass "FF0000" or "80FF0000"; "#FF0000" would become
        // "##FF0000" and Color.parseColor throws IllegalArgumentException.
        return Color.parseColor('#' + colorStr);
    }

    public static ColorStateList getColorStateList(int colorId){
        return getResources().getColorStateList(colorId);
    }
    /**
     * dp转px
     * @param dipValue
     * @return
     */
    public static int dip2px(int dipValue){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative values: 5dp at density
        // 1.5 is 7.5 + 0.5 = 8px, and 10dp at density 3 is 30.5, cut to 30.
        return (int)(dipValue * scale + 0.5f);
    }

    /**
     * dp转px，按传入的context的屏幕密度
     */
    public static int dip2px(Context context, int dipValue) {
        // Same rounding as the one-argument form, using the density of the given context.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Reads the urgent recording progress {current, total} from the event_param of a msg 21
     * reply: the first two numbers in the text, so "5,30", "5/30" and "[5,30]" all give {5, 30}.
     * Anything with fewer than two numbers gives {0, 0}.
     */
    public static int[] getEeventParam(String eventParam) {
        // Null input returns this {0, 0} array directly.
        int[] result = new int[]{0, 0};
        if (eventParam == null) {
            return result;
        }
        // Leading non-digits are stripped first because split would otherwise yield an empty first
        // element: "[5,30]" becomes "5,30]" and splits to "5" and "30", split dropping the
        // trailing empty. Signs count as separators, so "-5,30" still gives {5, 30}.
        String[] numbers = eventParam.trim().replaceAll("^[^0-9]+", "").split("[^0-9]+");
        if (numbers.length >= 2) {
            try {
                result[0] = Integer.parseInt(numbers[0]);
                result[1] = Integer.parseInt(numbers[1]);
            } catch (NumberFormatException e) {
                // A number beyond int range, such as "99999999999,1", fails here; a new array is
                // returned because result[0] may already hold a value.
                return new int[]{0, 0};
            }
        }
        return result;
    }

    /**
     * px转dp
     * @param pxValue
     * @return
     */
    public static int px2dip(int pxValue){
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Divides by density with the same rounding: 31px at density 2 is 15.5 + 0.5 = 16dp.
        return (int)(pxValue / scale + 0.5f);
    }

    public static void setProductDefaultImage(int appId,TextView textV) {
        // Defaults to the large picture.
        setProductDefaultImage(appId,textV,true);
    }

    public static void setProductDefaultImage(int appId,TextView textV,boolean bl) {
        LogUtil.e("llcTest0301","----------appID:"+appId);
        // Each branch pairs an app id with one picture, taking its _large form when bl is true;
        // ids 6 and 8 share the 289 pictures, and ids outside 0 to 12, negatives included, fall to
        // the d123 pair that id 11 also uses.
        if (appId == 0) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_119_gkui_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_119_gkui);
            }

        } else if (appId == 1) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_d289_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_d289);
            }

        } else if (appId == 2) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_119_blackbox_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_119_blackbox);
            }

        } else if (appId == 3) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_102_renshi_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_102_renshi);
            }

        } else if (appId == 4) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_d147_geko_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_d147_geko);
            }

        } else if (appId == 5) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_papago_default_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_papago_default);
            }

        } else if (appId == 6) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_289_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_289);
            }

        } else if (appId == 7) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_131_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_131);
            }

        } else if (appId == 8) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_289_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_289);
            }

        } else if (appId == 9) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_102_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_102);
            }

        } else if (appId == 10) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_d102_prido_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_d102_prido);
            }

        } else if (appId == 11) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_d123_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_d123);
            }

        } else if (appId == 12) {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_nt_d130_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_nt_d130);
            }

        } else {
            if (bl) {
                textV.setBackgroundResource(R.mipmap.camera_product_d123_large);
            } else {
                textV.setBackgroundResource(R.mipmap.camera_product_d123);
            }

        }
    }

    /**
     * 根据文字与字大小来获取字宽
     * @param text 文字
     * @param textSize 字大小
     * @return
     */
    public static float getTextWidth(String text, float textSize){
        // A fresh TextPaint with only its size set measures in the default typeface, so the width
        // can differ from a view using another font; textSize is in pixels.
        TextPaint paint = new TextPaint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
