/*
 * Shows a cancelable prompt whose OK button closes the dialog and opens the system Wi-Fi settings
 * screen through the context given to the constructor.
 */
package cn.renlario.aonicardv.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.renlario.aonicardv.R;

/**
 *
 * 提示连接记录仪Wifi的dialog，点击确定后跳转到系统Wifi设置
 */
public class ConnectRecorderWifiDialog extends Dialog {
    public ConnectRecorderWifiDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        setContentView(R.layout.diakog_connect_recorder_wifi);

        TextView hintTV = this.findViewById(R.id.tv_connect_hint);
        hintTV.setVisibility(View.VISIBLE);

        setCancelable(true);

        TextView oK = this.findViewById(R.id.tv_ok);
        oK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before launching, so the prompt is gone when the user comes back.
                dismiss();

                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // NO_HISTORY keeps the settings screen off the back stack once the user leaves it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                context.startActivity(intent);
            }
        });
    }
}
