// Stand-in for a renamed library class: one event that the event bus hands on.
package app.events;

public class Payload {
}
