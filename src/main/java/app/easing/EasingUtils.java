/*
 * Parses easing strings: the value at an index must lie in 0..1, so "0.4" passes and "1.5" throws,
 * and isFunctionCall checks the tag(...) wrapper.
 */
package app.easing;

public final class EasingUtils {
    public static float parseControlPoint(int index, String[] strings) {
        float controlPoint = Float.parseFloat(strings[index]);
        if (controlPoint < 0.0 || controlPoint > 1.0) {
            throw new IllegalArgumentException("Motion easing control point value must be between 0 and 1; instead got: " + controlPoint);
        }
        return controlPoint;
    }

    // Whether key has the form "tag(...)".
    public static boolean isFunctionCall(String key, String tag) {
        return key.startsWith(tag.concat("(")) && key.endsWith(")");
    }
}
