package analytics.attribution;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/**
 * Enum whose constants each carry a string value, GCID's being "gclid". all() returns the
 * EnumEntries list cached once from values().
 */
enum TrackingParam {
    GCID("gclid");

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    private final String value;

    TrackingParam(String value) {
        this.value = value;
    }

    public static EnumEntries all() {
        return entries;
    }

    public final String getValue() {
        return this.value;
    }
}
