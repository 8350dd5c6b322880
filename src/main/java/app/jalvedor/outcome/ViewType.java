/*
 * The three view kinds passed to MenuApi.fetchMenu; entries wraps values() as EnumEntries.
 */
package app.jalvedor.outcome;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ViewType {
    SPORT_VIEW,
    EVENT_VIEW,
    TOP_WIDGET;


    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
