/*
 * Ties an RxJava subscriber to a progress dialog. The dialog is shown when the subscription starts
 * and is dismissed on the first result, error or completion. Pressing Back while it is showing
 * unsubscribes, dismisses the dialog and calls onCancel, which subclasses override to react.
 */
package cn.renlario.aonicardv.net;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;

import cn.renlario.aonicardv.R;
import cn.renlario.aonicardv.bean.ResponseResultBean;
import cn.renlario.aonicardv.util.DialogUtils;

import rx.Subscriber;

public abstract class ProgressSubscriber extends Subscriber<ResponseResultBean> implements DialogInterface.OnKeyListener {

	private ProgressDialog progressDialog;

	public ProgressSubscriber(Context context) {
		this.progressDialog = new DialogUtils().getProgressDialog(context);
		this.progressDialog.setMessage(context.getString(R.string.wait_please));
		this.progressDialog.setOnKeyListener(this);
	}

	@Override
	public void onStart() {

		/**
		 * 开始调用接口,显示进度条对话框
		 */
		if (null != progressDialog) {
			progressDialog.show();
		}
	}

	@Override public void onCompleted() {

		/**
		 * 调用接口成功,隐藏进度条对话框
		 */
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	@Override public void onError(Throwable e) {

		/**
		 * 调用接口失败,隐藏进度条对话框
		 */
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	@Override public void onNext(ResponseResultBean data) {

		/**
		 * 调用接口成功,隐藏进度条对话框
		 */
		if (null != progressDialog) {
			progressDialog.dismiss();
		}
	}

	@Override public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unsubscribing first stops further callbacks before the dialog closes and the
			// subclass is told.
			unsubscribe();
			progressDialog.dismiss();
			onCancel();
		}
		// Returning true for every key, not only Back, means the dialog itself handles no keys.
		return true;
	}

	public void onCancel() {

	}

}
