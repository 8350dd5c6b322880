/*
 * Package-private LazyCore subclass whose initialized helper wraps any value in an
 * InitializedValue.
 */
package app.lazy;

class LazyFactory extends LazyCore {
	public LazyFactory() {
	}

	public static Lazy initialized(Object value) {
		return new InitializedValue(value);
	}
}
