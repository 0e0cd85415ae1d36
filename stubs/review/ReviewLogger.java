// Stand-in for the Play review library's logger (not served here): writes to the Android log.
package review;

import android.util.Log;

public final class ReviewLogger {
    public final String tag;

    public ReviewLogger(String tag) {
        this.tag = tag;
    }

    public final void debug(String format, Object... args) {
        Log.d(tag, String.format(format, args));
    }

    public final void error(String format, Object... args) {
        Log.e(tag, String.format(format, args));
    }
}
