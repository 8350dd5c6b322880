/*
 * Maps a fling velocity to a scaled velocity.
 */
package scroll.fling;

public interface FlingVelocityScale {
  float scale(float velocity);
}
