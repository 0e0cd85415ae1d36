// Stand-in for a Play Core tasks internal (not served here): the error a task can fail with.
package errors;

public class TaskFailureException extends Exception {
    public TaskFailureException(String message) {
        super(message);
    }
}
