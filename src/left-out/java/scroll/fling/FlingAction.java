/*
 * Runs a fling from a velocity and a velocity scale, with a continuation argument.
 */
package scroll.fling;

public interface FlingAction {
    Object fling(FlingVelocityScale flingVelocityScale, float velocity, Z8.b_2 continuation);
}
