package com.qzs.android.fuzzybackgroundlibrary;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for fuzzybackgroundlibrary's Fuzzy_Background (not on Maven Central): blurs a bitmap
 * with three passes of a box blur of the given radius (close to a Gaussian), in plain Java.
 * Usage: {@code Fuzzy_Background.with(context).bitmap(b).radius(r).blur()} returns a blurred copy.
 */
public class Fuzzy_Background {
    private Bitmap bitmap;
    private int radius = 1;

    private Fuzzy_Background() {
    }

    public static Fuzzy_Background with(Context context) {
        return new Fuzzy_Background();
    }

    public Fuzzy_Background bitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Fuzzy_Background radius(int radius) {
        this.radius = Math.max(1, radius);
        return this;
    }

    /**
     * Returns a new ARGB_8888 bitmap of the same size; the source is left unchanged.
     */
    public Bitmap blur() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] tmp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, tmp, w, h, 1, w);   // rows
            boxBlur(tmp, pixels, h, w, w, 1);   // columns
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * Blurs {@code lines} lines of {@code len} pixels each from src into dst. step is the distance
     * between neighbours on a line, lineStep between the starts of two lines. Edges are repeated.
     */
    private void boxBlur(int[] src, int[] dst, int len, int lines, int step, int lineStep) {
        int r = Math.min(radius, len - 1);
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                int p = src[start + clamp(i, len) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[start + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | (b / div);
                int in = src[start + clamp(i + r + 1, len) * step];
                int out = src[start + clamp(i - r, len) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }
}
