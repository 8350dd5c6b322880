/*
 * Enum of three constants, SYNCHRONIZED, PUBLICATION and NONE, with a private entries list built
 * from values().
 */
package app.lazy;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum LazyThreadSafety {
	SYNCHRONIZED,
	PUBLICATION,
	NONE;

	private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
