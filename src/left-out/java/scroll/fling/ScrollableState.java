/*
 * Describes scrollable state: whether a scroll is running, whether it can move forward or backward
 * (both true by default), raw delta dispatch, and a scroll block run at a priority. The
 * scrollDefault method fills in the priority when the caller left it out and rejects super calls.
 */
package scroll.fling;

import kotlin.jvm.functions.Function2;

public interface ScrollableState {
    boolean isScrollInProgress();

    default boolean canScrollForward() {
        return true;
    }

    default boolean canScrollBackward() {
        return true;
    }

    float dispatchRawDelta(float delta);

    // Applies the default arguments selected by the mask.
    static Object scrollDefault(ScrollableState scrollableState, v.E_2 priority, Function2 block, Z8.b_2 continuation, int defaultsMask, Object superCall) {
        if (superCall != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: scroll");
        }

        // Bit 0 set means the priority was omitted, so v.E_2.Default replaces the passed value. A
        // mask of 0 keeps the caller's priority.
        if ((defaultsMask & 1) != 0) {
            priority = v.E_2.Default;
        }

        return scrollableState.scroll(priority, block, continuation);
    }

    Object scroll(v.E_2 priority, Function2 block, Z8.b_2 continuation);
}
