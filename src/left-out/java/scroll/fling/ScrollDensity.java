/*
 * Extends h1.d_2 with awaitDensity, which takes a continuation argument.
 */
package scroll.fling;

public interface ScrollDensity extends h1.d_2 {
    Object awaitDensity(Z8.b_2 continuation);
}
