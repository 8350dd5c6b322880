package app.lazy;

import b9.a_2;
import b9.b_2;

/**
 * values() returns SYNCHRONIZED, PUBLICATION, NONE in this declared order.
 */
public enum LazyThreadSafety {
	SYNCHRONIZED,
	PUBLICATION,
	NONE;

	private static final a_2 entries = b_2.a(values());
}
