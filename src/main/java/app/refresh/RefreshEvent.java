/*
 * Enumerates refresh event kinds, here a single one, with a cached entries list built from
 * values().
 */
package app.refresh;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RefreshEvent {
    REFRESH_NOTIFICATIONS;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
