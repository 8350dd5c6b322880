package collections.source;

/**
 * A source of elements to iterate over.
 */
public interface IterableSource extends Iterable {
}
