/*
 * Iterates an int arithmetic progression from first to last by step, counting down when step is
 * negative. Iteration stops when the value equals last, so last must be a value the progression
 * actually reaches.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    private final int finalElement;
    private boolean hasNext;
    private int next;
    private final int step;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.finalElement = last;
        // Example: first 1, last 7, step 3 gives 1, 4, 7. With step -2, first 1 and last 5 there
        // are no elements, and next is set to last, so nextInt throws.
        boolean hasElements = step > 0 ? first <= last : first >= last;
        this.hasNext = hasElements;
        this.next = !hasElements ? last : first;
    }

    @Override
    public int nextInt() {
        int value = this.next;
        // At finalElement the step is not added, so iteration ends there and no overflow can occur
        // past last.
        if (value == this.finalElement) {
            if (this.hasNext) {
                this.hasNext = false;
            } else {
                throw new NoSuchElementException();
            }
        } else {
            this.next = this.step + value;
        }
        return value;
    }

    @Override
    public boolean hasNext() {
        return this.hasNext;
    }
}
