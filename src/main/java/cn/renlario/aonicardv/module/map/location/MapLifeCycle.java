/*
 * Host-screen lifecycle events that a map wrapper passes on to its SDK map view.
 */
package cn.renlario.aonicardv.module.map.location;

import android.content.Context;
import android.os.Bundle;

public interface MapLifeCycle {
    void onCreate(Context context ,Bundle bundle);
    void onResume();
    void onPause();
    void onSaveInstanceState(Bundle bundle);
    void onStop();
    void onDestroy();
}
