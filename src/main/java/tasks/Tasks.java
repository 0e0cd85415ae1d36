/*
 * Holds one shared TaskExecutor and one TaskHandler, both created when the class loads.
 */
package tasks;

import executors.TaskExecutor;

public final class Tasks {
    public static final TaskExecutor executor = new TaskExecutor();
    public static final TaskHandler handler = new TaskHandler();
}
