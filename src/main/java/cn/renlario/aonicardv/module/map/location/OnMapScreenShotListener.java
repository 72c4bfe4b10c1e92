/*
 * Receives the bitmap from getMapScreenShot, which arrives later.
 */
package cn.renlario.aonicardv.module.map.location;

import android.graphics.Bitmap;

public interface OnMapScreenShotListener {
    void onMapScreenShot(Bitmap bitmap);
}
