/*
 * Two storage states, DEFAULT and NOT_ENOUGH_SPACE, with an entries list cached once from
 * values().
 */
package update;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum StorageStatus {
    DEFAULT, NOT_ENOUGH_SPACE;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
