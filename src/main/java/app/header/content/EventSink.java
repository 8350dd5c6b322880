package app.header.content;

public interface EventSink {
    /**
     * Accepts any Object; the event's type is not checked here.
     */
    void send(Object event);
}
