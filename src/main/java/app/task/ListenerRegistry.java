package app.task;

/** The listener that tracks started tasks. */
public final class ListenerRegistry {
    public static DismissListener listener = new DismissListener();
}
