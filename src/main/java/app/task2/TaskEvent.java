package app.task2;

/** An event that ToolbarHelper hands to its listeners. */
public final class TaskEvent {
    public final Object data;

    public TaskEvent(Object data) {
        this.data = data;
    }
}
