/*
 * Unchecked wrapper that Task.getResult throws around a stored exception.
 */
package tasks;

public final class TaskExecutionException extends TaskRuntimeException {
    public TaskExecutionException(Exception exc) {
        super(exc);
    }
}
