package app.analytics;

import java.util.ArrayList;
import java.util.List;

import app.dialog.AnalyticsEvent;

/**
 * STAND-IN: a plain stand-in for an analytics service. It sends nothing anywhere; it only keeps
 * what it is given, in order, in {@link #events}.
 */
public final class Analytics {
    private static final Analytics instance = new Analytics();

    public final List<Object> events = new ArrayList<>();

    public static Analytics getInstance() {
        return instance;
    }

    public static Analytics getTracker() {
        return instance;
    }

    public synchronized void track(AnalyticsEvent event) {
        events.add(event);
    }

    public synchronized void handle(Object record) {
        events.add(record);
    }
}
