/*
 * Single-method contract; ChildRippleView calls reset when an owner gives up or loses its view.
 */
package ripple;

public interface Recyclable {
	void reset();
}
