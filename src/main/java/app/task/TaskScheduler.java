package app.task;

/** Holds the queue of tasks waiting to be started. */
public final class TaskScheduler {
    public static final TaskScheduler scheduler = new TaskScheduler();

    private final TaskQueue queue = new TaskQueue();

    public TaskQueue queue() {
        return queue;
    }
}
