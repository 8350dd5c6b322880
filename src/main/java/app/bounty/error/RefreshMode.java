/*
 * Two-state mode, Refresh or Idle, whose entries list is built once.
 */
package app.bounty.error;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RefreshMode {
    Refresh,
    Idle;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
