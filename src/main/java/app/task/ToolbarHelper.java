package app.task;

import java.util.HashMap;
import java.util.LinkedList;

import app.task2.TaskEvent;
import callbacks.ResultListener;

/** Lists of listeners by key; TaskRunner kind 0 delivers an event to one list. */
public final class ToolbarHelper {
    public final HashMap listeners = new HashMap();

    public static void deliver(LinkedList list, TaskEvent event) {
        for (Object listener : list) {
            ((ResultListener) listener).onResult(event);
        }
    }
}
