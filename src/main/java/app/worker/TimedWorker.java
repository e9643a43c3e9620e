package app.worker;

/** Work that ends at a deadline; nextDelay tells how long is left, or -1 when done. */
public final class TimedWorker {
    private final long deadlineNanos;

    public TimedWorker(long deadlineNanos) {
        this.deadlineNanos = deadlineNanos;
    }

    public long nextDelay(long nowNanos) {
        return nowNanos >= deadlineNanos ? -1L : deadlineNanos - nowNanos;
    }
}
