/*
 * Shows the privacy consent screen. Part of the content text, chosen by offsets from string
 * resources, is made a clickable, colored span that opens PrivacyDetailActivity. Agreeing stores
 * the consent flag through SpUtils, starts MainActivity and finishes this screen. Declining shows
 * a dialog that is built once and reused. Every tap, including the span, first passes the static
 * isFastClick check, so they share one debounce timer.
 */
package cn.renlario.aonicardv.module.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.module.ui.MainActivity;
import cn.renlario.aonicardv.module.ui.base.BaseActivity;
import cn.renlario.aonicardv.util.SpUtils;
import cn.renlario.aonicardv.widget.CustomDialog;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener{
    private CustomDialog PrivaceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        TextView tvTitle = findViewById(R.id.tv_privacy_title);
        TextPaint tp = tvTitle.getPaint();
        // Fake bold thickens the title's drawn glyphs through its paint rather than through a bold
        // typeface.
        tp.setFakeBoldText(true);
        findViewById(R.id.tv_privacy_no_agree).setOnClickListener(this);
        findViewById(R.id.tv_privacy_agree).setOnClickListener(this);
        TextView tvContent = findViewById(R.id.tv_privacy_content);

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(getResources().getString(R.string.privacy_content));
        // The span offsets are read as strings and parsed, so a non-numeric value throws
        // NumberFormatException; both must lie within the privacy_content text, and start must not
        // exceed end, or setSpan throws.
        int privacy_start = Integer.parseInt(getResources().getString(R.string.privacy_start));
        int privacy_end = Integer.parseInt(getResources().getString(R.string.privacy_end));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (isFastClick()){
                    return;
                }
                startActivity(new Intent(PrivacyActivity.this, PrivacyDetailActivity.class));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // super is not called, so the span gets neither the default underline nor the link
                // color; its color comes from the ForegroundColorSpan set below.
                ds.setUnderlineText(false);
            }

        };
        spannableStringBuilder.setSpan(clickableSpan, privacy_start, privacy_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.privacy_content_special_color))
                , privacy_start, privacy_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
        // highlight hides the press highlight on the span.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        tvContent.setHighlightColor(getResources().getColor(R.color.transparent));
        tvContent.setText(spannableStringBuilder);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initVariable() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_privacy_agree:
                if (isFastClick()){
                    return;
                }
                // Consent is saved before MainActivity starts, and finishing removes this screen
                // from the back stack.
                SpUtils.putBoolean("is_agree_privacy",true);
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;

            case R.id.tv_privacy_no_agree:
                if (isFastClick()){
                    return;
                }
                // The dialog is built on the first decline and reused on later ones; its positive
                // button only dismisses it.
                if (PrivaceDialog == null) {
                    PrivaceDialog = new CustomDialog.AlertBuilder(this)
                            .setCanceled(true)
                            .setPositiveBtn("", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setDialogInOutAnimResId(-2)
                            .setDialogWindowBgDimAcount(0.6F)
                            .setCanceledOnTouchOutside(false)
                            .createPrivaceDialog();
                }
                PrivaceDialog.show();

                break;
        }

    }

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME =800;
    /**
     * lastClickTime is static, so the window is shared by every tap source in this class and by
     * every instance.
     */
    public static boolean isFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - lastClickTime) < MIN_DELAY_TIME) {
            flag = true;
        }
        // The time is updated even for a rejected tap, so a steady stream of taps keeps being
        // rejected. For example, taps at 0, 500 and 1000 ms: 0 passes, 500 is within 800 of 0, and
        // 1000 is within 800 of 500.
        lastClickTime = curClickTime;
        return flag;
    }
}
