/*
 * Abstract unchecked base built from either a cause exception or a message.
 */
package tasks;

public abstract class TaskRuntimeException extends RuntimeException {
    public TaskRuntimeException(Exception exc) {
        super(exc);
    }

    public TaskRuntimeException(String str) {
        super(str);
    }
}
