/*
 * Memberless singleton; its private constructor leaves INSTANCE as the only instance.
 */
package app.lazy;

import org.jetbrains.annotations.NotNull;

public final class EmptyHolder {
	@NotNull
	public static final EmptyHolder INSTANCE = new EmptyHolder();

	private EmptyHolder() {
	}
}
