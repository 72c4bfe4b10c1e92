/*
 * A modal dialog built from the dialog_progressbar layout, with a text line that setText can
 * change. Both constructors store the context, then call initView.
 */
package cn.renlario.aonicardv.util.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.renlario.aonicardv.R;

public class DialogProgressBar extends Dialog{
	
	private LayoutInflater inflater;
	private LinearLayout mLinDialog = null;
	private View mView;
	private Context mContext;

	public DialogProgressBar(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	public DialogProgressBar(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		initView();
	}
	
	public void setText(String str) {
		// Needs mView, which initView sets, and looks the view up again on each call.
		TextView textView = (TextView) mView.findViewById(R.id.text_dialog);
		textView.setText(str);
	}
	
	private void initView() {
		
		inflater = LayoutInflater.from(mContext);
		mView = inflater.inflate(R.layout.dialog_progressbar, null);
		// The background alpha set below is 190 of 255, about 75% opaque.
		mLinDialog = (LinearLayout) mView.findViewById(R.id.lin_dialog);

		// Make the dialog background partly transparent
		mLinDialog.getBackground().setAlpha(190);

		setContentView(mView);
		// Back press and outside taps cannot close the dialog, so the caller must dismiss it.
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

}
