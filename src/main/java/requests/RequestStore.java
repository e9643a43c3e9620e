package requests;

import java.util.HashMap;
import java.util.Map;

/** Requests by id until they are finished. */
public final class RequestStore {
    public final Map<Integer, PendingRequest> pending = new HashMap<>();

    public synchronized void finish(PendingRequest request) {
        pending.remove(request.id);
    }
}
