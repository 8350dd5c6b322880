/*
 * Unchecked exception offering a constructor without a message and one taking a message.
 */
package app.lazy;

public final class ConfigException extends RuntimeException {
	public ConfigException() {
	}

	public ConfigException(String message) {
		super(message);
	}
}
