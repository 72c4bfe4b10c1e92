/*
 * A warning dialog that neither the back key nor outside touches dismiss; it shows a hint text,
 * and callers attach behavior to the public okTv.
 */
package cn.renlario.aonicardv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

public class WarningDialog extends Dialog {

    public TextView okTv;
    private TextView warningWordTv;

    public WarningDialog(Context context) {
        super(context);
        init();
    }

    public WarningDialog(Context context, int themeResId) {
        super(context, themeResId);
        init();
    }

    protected WarningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void init(){
        setContentView(R.layout.dialog_warning);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        warningWordTv = findViewById(R.id.tv_warning_word);
        okTv = findViewById(R.id.tv_ok);
    }

    /**
     * Returns this so the call can be chained after construction, for example before show().
     */
    public WarningDialog setHint(String hint){
        warningWordTv.setText(hint);
        return this;
    }
}
