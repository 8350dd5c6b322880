package cashout;

import entries.EntryList;
import entries.EntryLists;

public enum TrendFilter {
    Rise, Any;
    /**
     * Entry list built once from values() when the class initialises.
     */
    private static final EntryList $ENTRIES = EntryLists.of(values());
}
