/*
 * Thread-safe int counter wrapping AtomicInteger; the methods differ in whether they return the
 * value before or after the change.
 */
package datastore.core;

import java.util.concurrent.atomic.AtomicInteger;

public final class AtomicCounter {

    private final AtomicInteger count;

    public AtomicCounter(int i10) {
        this.count = new AtomicInteger(i10);
    }

    public final int decrement() {
        return this.count.decrementAndGet();
    }

    public final int getCount() {
        return this.count.get();
    }

    /**
     * Returns the old value: at 5 this returns 5 and leaves 6, while increment from 6 returns 7.
     * Overflow wraps as in AtomicInteger.
     */
    public final int getThenIncrement() {
        return this.count.getAndIncrement();
    }

    public final int increment() {
        return this.count.incrementAndGet();
    }
}
