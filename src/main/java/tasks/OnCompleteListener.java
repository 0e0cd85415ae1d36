/*
 * Callback given the finished task, whatever its outcome.
 */
package tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task task);
}
