// Stand-in for a renamed library class: an event bus that logs each payload it is handed.
package app.events;

import android.util.Log;

public class EventBus {

    public void publish(Payload payload) {
        Log.i("EventBus", "publish " + payload);
    }
}
