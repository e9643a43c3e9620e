/*
 * Holds waiting tasks in a list guarded by the object's lock; membership and removal go by equals,
 * and remove drops only the first match.
 */
package app.task;

import java.util.ArrayList;
import java.util.List;

/** Tasks waiting to be started. */
public final class TaskQueue {
    private final List<Object> items = new ArrayList<>();

    public synchronized boolean contains(Object item) {
        return items.contains(item);
    }

    public synchronized boolean remove(Object item) {
        return items.remove(item);
    }
}
