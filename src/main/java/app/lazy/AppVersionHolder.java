/*
 * Singleton whose currentVersion builds a new AppVersion(2, 1, 21) on every call instead of
 * sharing one instance.
 */
package app.lazy;

import org.jetbrains.annotations.NotNull;

final class AppVersionHolder {
	@NotNull
	public static final AppVersionHolder INSTANCE = new AppVersionHolder();

	private AppVersionHolder() {
	}

	public static final AppVersion currentVersion() {
		return new AppVersion(2, 1, 21);
	}
}
