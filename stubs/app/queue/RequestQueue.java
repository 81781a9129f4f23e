// Stand-in for a renamed library class: a request queue, its manager and its entries by id.
package app.queue;

import java.util.HashMap;
import java.util.Map;

public class RequestQueue {
    public final RequestQueue holder = this;
    public final QueueManager manager;
    public final Map<Integer, QueueEntry> entries = new HashMap<>();

    public RequestQueue(QueueManager manager) {
        this.manager = manager;
    }
}
