/*
 * NullPointerException subclass offering constructors with and without a message.
 */
package app.lazy;

public class NullValueException extends NullPointerException {
	public NullValueException() {
	}

	public NullValueException(String message) {
		super(message);
	}
}
