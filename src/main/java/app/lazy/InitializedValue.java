/*
 * Lazy given its value up front. getValue returns the stored object, isInitialized is always true,
 * and toString prints the value, or "null" for a null value.
 */
package app.lazy;

import java.io.Serializable;

public final class InitializedValue implements Lazy, Serializable {
	private final Object value;

	public InitializedValue(Object value) {
		this.value = value;
	}

	@Override
	public Object getValue() {
		return this.value;
	}

	@Override
	public boolean isInitialized() {
		return true;
	}

	@Override
	public String toString() {
		return String.valueOf(getValue());
	}
}
