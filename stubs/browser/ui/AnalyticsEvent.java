// Stand-in for the event/analytics service's event: it holds the event's code.
package browser.ui;

public final class AnalyticsEvent {
    public final int code;

    public AnalyticsEvent(int code) {
        this.code = code;
    }
}
