package app.queue;

/** An entry of a queue and what it carries. */
public final class QueueEntry {
    public Object payload;

    public QueueEntry(Object payload) {
        this.payload = payload;
    }
}
