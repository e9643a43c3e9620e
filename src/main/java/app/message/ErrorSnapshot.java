package app.message;

/** A failure of a transfer and the url it belongs to. */
public final class ErrorSnapshot {
    public final String url;
    public final Throwable error;

    public ErrorSnapshot(String url, Throwable error) {
        this.url = url;
        this.error = error;
    }
}
