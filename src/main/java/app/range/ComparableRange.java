/*
 * Range bounded by a start and an inclusive end, both of one Comparable type.
 */
package app.range;

public interface ComparableRange<T extends Comparable<? super T>> {
    T getEndInclusive();

    T getStart();
}
