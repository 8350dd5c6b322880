/*
 * Adds a fling overload that also takes a callback. The three-argument fling inherited from
 * FlingAction defaults to that overload through flingDefault, which passes FlingCallbacks.none()
 * as the callback. Implementers therefore write only the four-argument form.
 */
package scroll.fling;

import kotlin.jvm.functions.Function1;

public interface FlingBehaviorDefaults extends FlingAction {
    static Object flingDefault(FlingBehaviorDefaults flingBehaviorDefaults, FlingVelocityScale flingVelocityScale, float velocity, Z8.b_2 continuation) {
        return flingBehaviorDefaults.fling(flingVelocityScale, velocity, FlingCallbacks.none(), continuation);
    }

    Object fling(FlingVelocityScale flingVelocityScale, float velocity, Function1 callback, Z8.b_2 continuation);

    @Override
    default Object fling(FlingVelocityScale flingVelocityScale, float velocity, Z8.b_2 continuation) {
        return flingDefault(this, flingVelocityScale, velocity, continuation);
    }
}
