package app.task;

import java.util.ArrayList;

import app.message.ErrorSnapshot;
import app.util.TransferUtils;

/** Tracks started tasks and drops a task when it fails. */
public final class DismissListener {
    public final ArrayList tasks = new ArrayList();

    public synchronized void attach(ProgressTask task) {
        tasks.add(task);
    }

    public synchronized void onError(ProgressTask task, ErrorSnapshot snapshot) {
        tasks.remove(task);
        TransferUtils.log(this, "failed %s", snapshot.url, snapshot.error);
    }
}
