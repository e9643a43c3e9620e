package requests;

/** A request waiting for its answer. */
public final class PendingRequest {
    public final int id;

    public PendingRequest(int id) {
        this.id = id;
    }
}
