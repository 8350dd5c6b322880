/*
 * By default this never starts a fling and stays enabled, so implementers must supply only
 * computeScrollDelta.
 */
package scroll.fling;

public interface ScrollInputConfig {
  default boolean shouldStartFling(F0.q_2 event) {
    return false;
  }

  default boolean isEnabled() {
    return true;
  }

  long computeScrollDelta(h1.d_2 density, F0.q_2 event, long delta);
}
