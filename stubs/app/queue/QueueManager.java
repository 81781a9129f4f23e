// Stand-in for a renamed library class: the list of requests a queue still runs.
package app.queue;

import java.util.ArrayList;
import java.util.List;

public class QueueManager {
    public final List<QueueEntry> entries = new ArrayList<>();

    public void remove(QueueEntry entry) {
        entries.remove(entry);
    }
}
