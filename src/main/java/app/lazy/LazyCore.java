package app.lazy;

/**
 * Base of the lazy helpers' facade; it declares nothing of its own.
 */
class LazyCore {
	LazyCore() {
	}
}
