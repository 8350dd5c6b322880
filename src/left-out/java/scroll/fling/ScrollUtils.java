/*
 * Reverse scrolling defaults to off, and an event counts as vertical only when its d() value
 * equals 2.
 */
package scroll.fling;

public abstract class ScrollUtils {
    public static final boolean defaultReverseScrolling() {
        return false;
    }

    public static final boolean isVerticalPointer(F0.q_2 event) {
        return event.d() == 2;
    }
}
