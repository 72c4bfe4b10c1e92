/*
 * Builds dialogs entirely in code through the nested AlertBuilder. Its setters store texts,
 * colours, listeners and window options, and each of the three create methods passes its own
 * content, check box choice and default button text to one shared build method. build assembles a
 * rounded white column of title, content, optional check box, divider and a row of one or two
 * equal-width buttons. It then applies the cancel rules, width, animation and dim to the window.
 * Each create call makes a new CustomDialog from the builder's current values.
 */
package cn.renlario.aonicardv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.adpter.listener.OnDialogClickListener;

/**
 * 自定义对话框
 * <p>
 * Built with AlertBuilder: create() gives a title, a message, a "do not remind" check box (handed
 * to the OnDialogClickListener of each button) and two buttons; createPrivaceDialog() tells that
 * the privacy policy must be accepted, with one button; createShowLogDialog() shows a long,
 * scrollable, selectable text with one button (by default "Copy"). A button without a listener
 * closes the dialog; an empty button text gives the default text.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // Must run before any content is set; the window then has no platform title bar, so the
        // only title is the TextView that build adds.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class AlertBuilder {
        private Context context;
        private String titleText;
        private String contentText;
        /**
         * Both default to true, so back and outside touches cancel the dialog unless the caller
         * turns them off.
         */
        private boolean canceled = true;
        private boolean canceledOnTouchOutside = true;
        private String positiveText;
        private DialogInterface.OnClickListener positiveClickListener;
        private OnDialogClickListener positiveDialogClickListener;
        private String negativeText;
        private OnDialogClickListener negativeDialogClickListener;
        private int positiveTextColor;
        private int negativeTextColor = Color.GRAY;
        /**
         * 0 means no custom animation, and the -1 default of dimAmount means the window's dim is
         * left untouched; build checks animResId > 0 and dimAmount >= 0.
         */
        private int animResId;
        private float dimAmount = -1;

        public AlertBuilder(Context context) {
            this.context = context;
            // Positive buttons default to the app's button colour and negative ones to grey.
            positiveTextColor = context.getResources().getColor(R.color.btn_com_background);
        }

        public AlertBuilder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        public AlertBuilder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public AlertBuilder setCanceled(boolean canceled) {
            this.canceled = canceled;
            return this;
        }

        public AlertBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * Only one kind of positive listener is kept: each setPositiveBtn overload clears the
         * other, so the last call decides how the button reacts.
         */
        public AlertBuilder setPositiveBtn(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveClickListener = listener;
            positiveDialogClickListener = null;
            return this;
        }

        public AlertBuilder setPositiveBtn(String text, OnDialogClickListener listener) {
            positiveText = text;
            positiveDialogClickListener = listener;
            positiveClickListener = null;
            return this;
        }

        public AlertBuilder setNegativeBtn(String text, OnDialogClickListener listener) {
            negativeText = text;
            negativeDialogClickListener = listener;
            return this;
        }

        public AlertBuilder setPositiveBtnTextColor(int color) {
            positiveTextColor = color;
            return this;
        }

        public AlertBuilder setNegativeBtnTextColor(int color) {
            negativeTextColor = color;
            return this;
        }

        /**
         * Window enter/exit animation style; 0 or a negative value keeps the default.
         */
        public AlertBuilder setDialogInOutAnimResId(int animResId) {
            this.animResId = animResId;
            return this;
        }

        /**
         * How dark the screen behind the dialog gets, 0..1.
         */
        public AlertBuilder setDialogWindowBgDimAcount(float dimAmount) {
            this.dimAmount = dimAmount;
            return this;
        }

        public CustomDialog create() {
            // Shows the check box, and the button defaults to the OK string.
            return build(contentText, true, false, context.getString(R.string.ok));
        }

        public CustomDialog createPrivaceDialog() {
            // A null or empty content falls back to the built-in privacy hint. There is no check
            // box, so listeners receive null for it.
            String content = TextUtils.isEmpty(contentText) ? context.getString(R.string.custom_dialog_privacy_hint) : contentText;
            return build(content, false, false, context.getString(R.string.ok));
        }

        public CustomDialog createShowLogDialog() {
            // Log style: smaller, start-aligned, selectable text, no check box, and the positive
            // button defaults to the Copy string.
            return build(contentText, false, true, context.getString(R.string.custom_dialog_copy));
        }

        /**
         * Converts dp to pixels and truncates; for example, dp(8) at density 2.625 is 21.
         */
        private int dp(float value) {
            return (int) (value * context.getResources().getDisplayMetrics().density);
        }

        private CustomDialog build(String content, boolean withCheckBox, boolean isLog, String defaultPositiveText) {
            // Each call builds a fresh view tree and a new dialog; nothing is shared between
            // calls.
            final CustomDialog dialog = new CustomDialog(context);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            // The rounded white background sits on the root view, which is why the window
            // background is made transparent further down.
            root.setBackground(background);

            // The title view is left out entirely when the title is null or empty, so the content
            // then starts at the top.
            if (!TextUtils.isEmpty(titleText)) {
                TextView titleTv = new TextView(context);
                titleTv.setText(titleText);
                titleTv.setTextColor(Color.BLACK);
                titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleTv.setTypeface(Typeface.DEFAULT_BOLD);
                titleTv.setGravity(Gravity.CENTER);
                titleTv.setPadding(dp(20), dp(20), dp(20), 0);
                root.addView(titleTv);
            }

            TextView contentTv = new TextView(context);
            contentTv.setText(content);
            contentTv.setTextColor(Color.DKGRAY);
            // Log text is 13 sp and start-aligned; other messages are 15 sp and centred.
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, isLog ? 13 : 15);
            contentTv.setGravity(isLog ? Gravity.START : Gravity.CENTER);
            contentTv.setPadding(dp(20), dp(20), dp(20), dp(20));
            // Long text scrolls inside the dialog, so the buttons stay on screen.
            contentTv.setMaxHeight(context.getResources().getDisplayMetrics().heightPixels / 2);
            // The movement method is what makes the height-capped text scroll under the finger.
            contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
            if (isLog) {
                contentTv.setTextIsSelectable(true);
            }
            root.addView(contentTv);

            // Stays null when there is no check box, and the button listeners then pass null to
            // OnDialogClickListener.
            CheckBox doNotRemindCb = null;
            if (withCheckBox) {
                doNotRemindCb = new CheckBox(context);
                doNotRemindCb.setText(R.string.custom_dialog_do_not_remind);
                doNotRemindCb.setTextColor(Color.DKGRAY);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(dp(16), 0, dp(16), dp(12));
                root.addView(doNotRemindCb, lp);
            }

            View line = new View(context);
            line.setBackgroundColor(Color.LTGRAY);
            root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            // A final copy is needed because doNotRemindCb is assigned twice and so cannot be
            // captured by the anonymous listeners.
            final CheckBox checkBox = doNotRemindCb;
            // The negative button appears when either its text or its listener was set, and an
            // empty text then gives the cancel string. It sits to the left of the positive button,
            // with a 1 px divider between them.
            if (negativeText != null || negativeDialogClickListener != null) {
                String text = TextUtils.isEmpty(negativeText) ? context.getString(R.string.cancel) : negativeText;
                buttonLayout.addView(makeButton(text, negativeTextColor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With a listener, dismissing is left to that listener; without one, the
                        // button just closes the dialog.
                        if (negativeDialogClickListener != null) {
                            negativeDialogClickListener.onClick(dialog, checkBox);
                        } else {
                            dialog.dismiss();
                        }
                    }
                }), new LinearLayout.LayoutParams(0, dp(48), 1));
                View buttonLine = new View(context);
                buttonLine.setBackgroundColor(Color.LTGRAY);
                buttonLayout.addView(buttonLine, new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // The positive button always exists. Width 0 with weight 1 makes it share the row
            // equally with the negative button, or fill the row alone.
            String text = TextUtils.isEmpty(positiveText) ? defaultPositiveText : positiveText;
            buttonLayout.addView(makeButton(text, positiveTextColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The OnDialogClickListener wins, then the DialogInterface listener with
                    // BUTTON_POSITIVE. Neither path dismisses the dialog, so that is up to the
                    // listener.
                    if (positiveDialogClickListener != null) {
                        positiveDialogClickListener.onClick(dialog, checkBox);
                    } else if (positiveClickListener != null) {
                        positiveClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            }), new LinearLayout.LayoutParams(0, dp(48), 1));
            root.addView(buttonLayout);

            dialog.setContentView(root);
            // In this order: allowing touch outside would make the dialog cancelable again.
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            dialog.setCancelable(canceled);
            Window window = dialog.getWindow();
            if (window != null) {
                // Transparent, so only the rounded root shows and no default window frame
                // surrounds it.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // Width is four fifths of the screen, for example 864 px on a 1080 px wide screen;
                // the height wraps the content.
                window.setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                if (animResId > 0) {
                    window.setWindowAnimations(animResId);
                }
                if (dimAmount >= 0) {
                    // FLAG_DIM_BEHIND is added so the given amount takes effect; an amount of 0
                    // leaves the screen undimmed.
                    window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    window.setDimAmount(dimAmount);
                }
            }
            return dialog;
        }

        /**
         * A plain centred 16 sp TextView serves as a button; the caller supplies its size and
         * weight through layout params.
         */
        private TextView makeButton(String text, int color, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(listener);
            return button;
        }
    }
}
