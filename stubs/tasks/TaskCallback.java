// Stand-in for a Play Core tasks internal (not served here): what a Task calls once it completes.
package tasks;

public interface TaskCallback {
    void onComplete(Task task);
}
