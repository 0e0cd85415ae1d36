// Stand-in for a Play Core tasks internal (not served here): the main-thread handler of Tasks.
package tasks;

import android.os.Handler;
import android.os.Looper;

public final class TaskHandler extends Handler {
    public TaskHandler() {
        super(Looper.getMainLooper());
    }
}
