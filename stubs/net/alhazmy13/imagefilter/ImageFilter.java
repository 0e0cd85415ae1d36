/*
 * Stand-in for the ImageFilter native library's ImageFilter class (net.alhazmy13 ImageFilters, not
 * served). The app's filter choice was folded away; this applies a plain auto-contrast
 * (each colour channel stretched to the full 0..255 range) to a copy.
 */
package net.alhazmy13.imagefilter;

import android.graphics.Bitmap;

public class ImageFilter {
    public static Bitmap applyFilter(Bitmap source, Object... options) {
        int w = source.getWidth(), h = source.getHeight();
        int[] px = new int[w * h];
        source.getPixels(px, 0, w, 0, 0, w, h);
        int[] lo = {255, 255, 255}, hi = {0, 0, 0};
        for (int p : px) {
            for (int c = 0; c < 3; c++) {
                int v = (p >> (c * 8)) & 255;
                lo[c] = Math.min(lo[c], v);
                hi[c] = Math.max(hi[c], v);
            }
        }
        for (int i = 0; i < px.length; i++) {
            int p = px[i], q = p & 0xff000000;
            for (int c = 0; c < 3; c++) {
                int v = (p >> (c * 8)) & 255;
                q |= (hi[c] > lo[c] ? (v - lo[c]) * 255 / (hi[c] - lo[c]) : v) << (c * 8);
            }
            px[i] = q;
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }
}
