/*
 * Holds an affine remap helper and a namer for message codes 1 to 3; other codes give the string
 * "null".
 */
package app.util;

public final class FloatUtils {
    public static float addScaledDifference(float value, float offset, float scale, float base) {
        return ((value - offset) * scale) + base;
    }

    public static String messageTypeName(int type) {
        return type != 1 ? type != 2 ? type != 3 ? "null" : "DECODE_DATA" : "SWITCH_TO_SOURCE_SERVICE" : "INITIALIZE";
    }
}
