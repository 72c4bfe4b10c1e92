/*
 * Callback for a dialog button press, passing the dialog and its checkbox.
 */
package cn.renlario.aonicardv.module.adpter.listener;

import android.content.DialogInterface;
import android.widget.CheckBox;

public interface OnDialogClickListener {
    void onClick(DialogInterface dialog, CheckBox checkBox);
}
