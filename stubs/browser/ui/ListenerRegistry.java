// Stand-in for a renamed library class: pending results kept per key until a listener takes them.
package browser.ui;

import androidx.fragment.app.u_2;

import java.util.HashMap;
import java.util.LinkedList;

import app.events.Payload;

public class ListenerRegistry {
    public final HashMap<String, LinkedList<Object>> listeners;

    public ListenerRegistry(int capacity) {
        listeners = new HashMap<>(capacity);
    }

    /** Hands each pending result to the listener and empties the list. */
    public static void dispatch(LinkedList<Object> pending, u_2 listener) {
        while (!pending.isEmpty()) {
            listener.a(pending.poll());
        }
    }

    /** Takes the next pending Payload; null when none waits. */
    public Payload current() {
        for (LinkedList<Object> pending : listeners.values()) {
            for (Object result : pending) {
                if (result instanceof Payload) {
                    pending.remove(result);
                    return (Payload) result;
                }
            }
        }
        return null;
    }
}
