package app.dialog;

/** An analytics event, named by its number. */
public final class AnalyticsEvent {
    public final int id;

    public AnalyticsEvent(int id) {
        this.id = id;
    }
}
