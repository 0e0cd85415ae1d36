/*
 * Stand-in for the com.example.smartblur effects module (not served): an unsharp mask on
 * row-major ARGB pixel arrays.
 */
package com.example.smartblur.effects;

public class Filters {
    /** out = src + (src - blurred) per colour channel, clamped; alpha from src. */
    public static int[] applySharpening(int[] blurredPixels, int[] sourcePixels) {
        int[] out = new int[sourcePixels.length];
        for (int i = 0; i < out.length; i++) {
            int s = sourcePixels[i], b = blurredPixels[i], p = s & 0xff000000;
            for (int sh = 0; sh < 24; sh += 8) {
                int c = ((s >> sh) & 255) * 2 - ((b >> sh) & 255);
                p |= Math.max(0, Math.min(255, c)) << sh;
            }
            out[i] = p;
        }
        return out;
    }
}
