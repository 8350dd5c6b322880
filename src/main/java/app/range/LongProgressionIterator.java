/*
 * Long counterpart of the int progression iterator: it yields first, first+step, and so on up to
 * and including last, and then stops. The stop condition is an exact match with last.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    private final long finalElement;
    private boolean hasNext;
    private long next;
    private final long step;

    public LongProgressionIterator(long first, long last, long step) {
        this.step = step;
        this.finalElement = last;
        // Example: first 10, last 0, step -5 yields 10, 5, 0. A positive step with first above
        // last yields nothing, and the first nextLong call throws NoSuchElementException.
        boolean hasElements = step > 0 ? first <= last : first >= last;
        this.hasNext = hasElements;
        this.next = !hasElements ? last : first;
    }

    @Override
    public long nextLong() {
        long value = this.next;
        // The step is added only while last has not been reached, so a last near Long.MAX_VALUE
        // does not wrap around.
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
