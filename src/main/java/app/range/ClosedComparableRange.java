/*
 * Adds to ComparableRange an emptiness test and a less-than-or-equal comparison of two elements.
 */
package app.range;

public interface ClosedComparableRange<T extends Comparable<? super T>> extends ComparableRange<T> {
    boolean lessThanOrEquals(T a, T b);

    boolean isEmpty();
}
