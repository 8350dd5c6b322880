/*
 * Converts between ISO day numbers, 1 for Monday through 7 for Sunday, and DayOfWeek.
 */
package app.isoweek

import java.time.DayOfWeek

public fun toDayOfWeek(isoNumber: Int): DayOfWeek {
    require(isoNumber in 1..7) {
        "Expected ISO day-of-week number in 1..7, got $isoNumber"
    }
    // The index works because entries run from MONDAY to SUNDAY, so 3 maps to index 2, WEDNESDAY.
    return DayOfWeek.entries[isoNumber - 1]
}

public fun DayOfWeek.toIsoNumber(): Int = ordinal + 1
