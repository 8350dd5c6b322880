package collections.empty;

/**
 * Marks the holders of an empty iterable.
 */
public interface IterableMarker {
}
