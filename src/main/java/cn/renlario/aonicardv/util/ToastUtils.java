/*
 * Shows a centered custom toast built from the layout_app_toast layout, with the given resource as
 * the icon view's background and the given words as its text.
 */
package cn.renlario.aonicardv.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.renlario.aonicardv.R;

import com.zhy.autolayout.utils.AutoUtils;

public class ToastUtils {
    public static void toast(Context context, int mResId, String word){
        Toast toastStart = new Toast(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_app_toast, null);
        AutoUtils.auto(view);
        TextView tv_toast_icon = (TextView) view.findViewById(R.id.tv_toast_icon);
        TextView tv_toast_word = (TextView) view.findViewById(R.id.tv_toast_word);
        toastStart.setView(view);
        toastStart.setGravity(Gravity.CENTER, 0, 0);
        // The icon is drawn as a TextView background, so mResId has to be a drawable resource id.
        tv_toast_icon.setBackgroundResource(mResId);
        tv_toast_word.setText(word);
        toastStart.show();
    }
}
