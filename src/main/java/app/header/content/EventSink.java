package app.header.content;

public interface EventSink<T> {
    /**
     * Shows the given state; a view keeps only the latest one.
     */
    void render(T state);
}
