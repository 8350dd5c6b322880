/*
 * Single shared instance of the IterableMarker interface, with no state or methods of its own.
 */
package collections.empty;

public final class EmptyIterableHolder implements IterableMarker {

    private static final EmptyIterableHolder INSTANCE = new EmptyIterableHolder();

    private EmptyIterableHolder() {
    }

    public static EmptyIterableHolder getInstance() {
        return INSTANCE;
    }
}
