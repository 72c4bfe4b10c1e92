package dolphin.tools.util;

import android.graphics.Color;

public class ColorUtil {

	/**
	 * Adds delta to the red, green and blue parts, each kept within 0..255; alpha is unchanged.
	 * A negative delta darkens the colour.
	 */
	public static int offset(int color, int delta) {
		return Color.argb(Color.alpha(color),
				clamp(Color.red(color) + delta),
				clamp(Color.green(color) + delta),
				clamp(Color.blue(color) + delta));
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(255, value));
	}
}
