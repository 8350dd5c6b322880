/*
 * Enum of WARNING, ERROR and HIDDEN, with a private entries list built from values().
 */
package app.lazy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MessageLevel {
	WARNING,
	ERROR,
	HIDDEN;

	private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
