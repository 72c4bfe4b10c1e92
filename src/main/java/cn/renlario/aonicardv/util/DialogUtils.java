/*
 * Builds pre-styled dialogs without showing them; callers add buttons and listeners and then show
 * them. The class has no fields, so any DialogUtils instance behaves the same. Alert builders pick
 * a theme by API level and are not cancelable. The custom progress dialog closes on Back but not
 * on an outside tap.
 */
package cn.renlario.aonicardv.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.widget.WarningDialog;

import com.zhy.autolayout.utils.AutoUtils;

/**
 * 弹出提示对话框该类
 */

public class DialogUtils {

    /**
     * 获取AlertDialog.Builder
     * 建议使用getCustomMessageAlertDialog
     *
     * @param context
     * @return
     */
    @Deprecated
    public AlertDialog.Builder getAlertDialog(Context context) {
        // API 20 and below get the DialogButton_api19 style; newer releases get DialogButton.
        int theme = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH ? R.style.DialogButton_api19 : R.style.DialogButton;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, theme);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 自定义AlertDialog内容
     *
     * @return
     */
    public AlertDialog.Builder getCustomMessageAlertDialog(Context context, int messageId) {
        int theme = Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH ? R.style.DialogButton_api19 : R.style.DialogButton;

        AlertDialog.Builder dialog = new AlertDialog.Builder(context, theme);

        // The layout is inflated with no parent, and the message resource id is set on tv_msg
        // before the view is attached to the builder.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        TextView title = (TextView) view.findViewById(R.id.tv_msg);
        title.setText(messageId);
        dialog.setView(view);
        dialog.setCancelable(false);
        // Applies the auto-layout library's screen scaling to the inflated view's dimensions.
        AutoUtils.auto(view);

        return dialog;
    }

    /**
     * 获取自定义进度条
     *
     * @param context
     * @return
     */
    public Dialog getCustomProgressDialog(Context context) {
        Dialog dialog = new Dialog(context, R.style.CustomProgressDialogStyle);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * 获取 ProgressDialog
     *
     * @param context
     * @return
     */
    public ProgressDialog getProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public WarningDialog getWarningDialog(Context context) {
        return new WarningDialog(context, R.style.BaseDialogStyle);
    }

}
