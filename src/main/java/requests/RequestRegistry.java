package requests;

import java.util.HashSet;
import java.util.Set;

/** The ids of active requests and the owner whose store keeps them. */
public final class RequestRegistry {
    public final Owner owner;
    public final Set<Integer> active = new HashSet<>();

    public RequestRegistry(Owner owner) {
        this.owner = owner;
    }

    /** Holds the store of requests. */
    public static final class Owner {
        public Object store = new RequestStore();
    }
}
