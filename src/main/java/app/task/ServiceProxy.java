package app.task;

import java.util.HashSet;
import java.util.Set;

/** Keeps the urls whose transfers run; a url runs at most once. */
public final class ServiceProxy {
    private final Set<String> running = new HashSet<>();

    public synchronized boolean start(String url, String path, boolean pathIsDirectory, int mode) {
        return url != null && path != null && running.add(url);
    }

    public synchronized boolean stop(String url) {
        return running.remove(url);
    }
}
