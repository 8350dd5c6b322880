/*
 * Runs a drag block at a given priority, with a continuation argument.
 */
package scroll.fling;

import kotlin.jvm.functions.Function2;

public interface ScrollDragAction {
    Object drag(v.E_2 priority, Function2 block, Z8.b_2 continuation);
}
