package app.lazy;

/**
 * The exception helpers that BaseLazy hands on.
 */
public abstract class LazyBase {

	/**
	 * Adds exception to cause's suppressed list; an exception is never added to itself.
	 */
	public static void addSuppressed(Throwable cause, Throwable exception) {
		if (cause != exception) {
			cause.addSuppressed(exception);
		}
	}
}
