package app.lazy;

/**
 * A version as major, minor and patch numbers.
 */
final class AppVersion {
	private final int major;
	private final int minor;
	private final int patch;

	AppVersion(int major, int minor, int patch) {
		this.major = major;
		this.minor = minor;
		this.patch = patch;
	}
}
