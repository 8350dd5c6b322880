/*
 * Calendar-day checks for Date that compare year and day of year in the default time zone.
 */
package app.util

import java.util.Calendar
import java.util.Date
import java.util.Locale

fun Date.isSameDay(date: Date): Boolean {
    val thisCalendar = Calendar.getInstance().apply {
        time = this@isSameDay
    }
    val otherCalendar = Calendar.getInstance().apply {
        time = date
    }
    // Day of year repeats every year, so the year must match too: 5 March 2023 and 5 March 2024
    // fail only on YEAR.
    return thisCalendar.get(Calendar.YEAR) == otherCalendar.get(Calendar.YEAR) &&
            thisCalendar.get(Calendar.DAY_OF_YEAR) == otherCalendar.get(Calendar.DAY_OF_YEAR)
}

fun Date.isToday(locale: Locale): Boolean {
    val today = Calendar.getInstance(locale).time
    return this.isSameDay(today)
}

fun Date.isTomorrow(locale: Locale): Boolean {
    val calendar = Calendar.getInstance(locale).apply {
        // add rolls over the year boundary, so 31 December plus one day gives 1 January.
        add(Calendar.DAY_OF_YEAR, 1)
    }
    return this.isSameDay(calendar.time)
}
