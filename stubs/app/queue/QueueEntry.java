// Stand-in for a renamed library class: one queued request, known by its id.
package app.queue;

public class QueueEntry {
    public final int id;

    public QueueEntry(int id) {
        this.id = id;
    }
}
