/*
 * Stand-in for the AmniX skin smoothing library (a native library, not served): a small Java
 * replacement that smooths and whitens skin tones for real, with only the members the app calls.
 * f (called after the passes, before getBitmap) keeps its short name: what it stands for is not
 * known.
 */
package com.amnix.skinsmoothness;

import android.graphics.Bitmap;

public class AmniXSkinSmooth {
    public static AmniXSkinSmooth instance;
    private Bitmap stored;
    private int[] pixels;
    private int width, height;

    public void storeBitmap(Bitmap bitmap) {
        stored = bitmap;
    }

    public void initSdk() {
        width = stored.getWidth();
        height = stored.getHeight();
        pixels = new int[width * height];
        stored.getPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** Whitening: a log brightening curve on skin pixels, stronger with the level. */
    public void startSkinWhiteness(float level) {
        if (pixels == null || level <= 0) return;
        double beta = 1 + level / 100.0;
        int[] curve = new int[256];
        for (int i = 0; i < 256; i++) curve[i] = (int) Math.round(255 * Math.log(1 + i / 255.0 * (beta - 1)) / Math.log(beta));
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            float w = skin(p);
            if (w > 0) pixels[i] = mix(p, (p & 0xff000000) | curve[(p >> 16) & 255] << 16 | curve[(p >> 8) & 255] << 8 | curve[p & 255], w);
        }
    }

    /** Smoothing: an edge-aware box blur blended into skin pixels; the level sets radius and amount. */
    public void startSkinSmoothness(float level) {
        if (pixels == null || level <= 0) return;
        int[] blurred = blur(pixels, width, height, 1 + (int) (level / 40));
        float amount = Math.min(1f, level / 200f);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i], q = blurred[i];
            int diff = Math.abs(((p >> 16) & 255) - ((q >> 16) & 255)) + Math.abs(((p >> 8) & 255) - ((q >> 8) & 255)) + Math.abs((p & 255) - (q & 255));
            float w = amount * skin(p) * Math.max(0f, 1f - diff / 200f);
            if (w > 0) pixels[i] = mix(p, q, w);
        }
    }

    public void f() {
        // the Java passes work in place: nothing is left to flush
    }

    public Bitmap getBitmap() {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    public void unInitSdk() {
        pixels = null;
        stored = null;
    }

    public void onDestroy() {
        unInitSdk();
        instance = null;
    }

    /** Skin likelihood 0..1 from the YCbCr chroma of the pixel. */
    private static float skin(int p) {
        int r = (p >> 16) & 255, g = (p >> 8) & 255, bl = p & 255;
        float cb = 128 - 0.168736f * r - 0.331264f * g + 0.5f * bl;
        float cr = 128 + 0.5f * r - 0.418688f * g - 0.081312f * bl;
        float dcb = Math.max(0f, Math.max(77 - cb, cb - 127)), dcr = Math.max(0f, Math.max(133 - cr, cr - 173));
        return Math.max(0f, 1f - (dcb + dcr) / 20f);
    }

    private static int mix(int p, int q, float w) {
        int out = p & 0xff000000;
        for (int s = 0; s < 24; s += 8) {
            int a = (p >> s) & 255, c = (q >> s) & 255;
            out |= Math.round(a + (c - a) * w) << s;
        }
        return out;
    }

    private static int[] blur(int[] in, int w, int h, int r) {
        int[] tmp = new int[in.length], out = new int[in.length];
        pass(in, tmp, w, h, r, 1, w);
        pass(tmp, out, h, w, r, w, 1);
        return out;
    }

    /** One box pass along lines of length len (step apart), lines lineStep apart, edges clamped. */
    private static void pass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
        int n = 2 * r + 1;
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < len; i++) {
                int rs = 0, gs = 0, bs = 0;
                for (int k = -r; k <= r; k++) {
                    int p = in[base + Math.min(len - 1, Math.max(0, i + k)) * step];
                    rs += (p >> 16) & 255;
                    gs += (p >> 8) & 255;
                    bs += p & 255;
                }
                out[base + i * step] = (in[base + i * step] & 0xff000000) | (rs / n) << 16 | (gs / n) << 8 | bs / n;
            }
        }
    }
}
