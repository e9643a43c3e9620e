package app.task;

import app.message.ErrorSnapshot;

/** Starts its task once, through TaskRunnable kind 1; state 10 is ready, 11 taken, -2 paused. */
public final class NavClickListener {
    public volatile int state = 10;
    public final Object lock = new Object();
    public final ProgressTask task;

    public NavClickListener(ProgressTask task) {
        this.task = task;
    }

    public String getUrl() {
        return task.url;
    }

    public ErrorSnapshot wrapError(Throwable error) {
        return new ErrorSnapshot(getUrl(), error);
    }
}
