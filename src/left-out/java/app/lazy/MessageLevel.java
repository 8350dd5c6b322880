package app.lazy;

import b9.a_2;
import b9.b_2;

/**
 * values() returns WARNING, ERROR, HIDDEN in this declared order.
 */
public enum MessageLevel {
	WARNING,
	ERROR,
	HIDDEN;

	private static final a_2 entries = b_2.a(values());
}
