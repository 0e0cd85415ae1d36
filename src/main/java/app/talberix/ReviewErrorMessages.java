/*
 * Maps review-flow error codes -1 and -2 to readable messages in one map and to constant names in
 * the other.
 */
package app.talberix;

import java.util.HashMap;

public final class ReviewErrorMessages {
    public static final HashMap codes;
    public static final HashMap messages;

    static {
        HashMap messageMap = new HashMap();
        messages = messageMap;
        HashMap codeMap = new HashMap();
        codes = codeMap;
        // Keys are autoboxed Integers, so lookups must pass an Integer; a Long key is not equal
        // and finds nothing.
        messageMap.put(-1, "The Play Store app is either not installed or not the official version.");
        messageMap.put(-2, "Call first requestReviewFlow to get the ReviewInfo.");
        codeMap.put(-1, "PLAY_STORE_NOT_FOUND");
        codeMap.put(-2, "INVALID_REQUEST");
    }
}
