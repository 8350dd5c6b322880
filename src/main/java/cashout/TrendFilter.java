/*
 * Two trend filter choices, Rise and Any, with their entries kept in declaration order.
 */
package cashout;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum TrendFilter {
    Rise, Any;
    private static final EnumEntries<TrendFilter> $ENTRIES = EnumEntriesKt.enumEntries(values());
}
