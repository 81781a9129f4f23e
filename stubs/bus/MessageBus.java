// Stand-in for the event/analytics service: it logs each event's code and sends nothing.
package bus;

import android.util.Log;

import browser.ui.AnalyticsEvent;

public final class MessageBus {
    private static final MessageBus INSTANCE = new MessageBus();

    public static MessageBus getInstance() {
        return INSTANCE;
    }

    public void publish(AnalyticsEvent event) {
        Log.i("MessageBus", "event " + event.code);
    }
}
