/*
 * Gives the epoch millis of the start or end of today, in the default time zone, moved back a
 * given number of years.
 */
package personaldata

import app.util.CalendarUtils
import java.util.Calendar

internal object DateUtils {
    fun yearsAgoMillis(years: Int, isStartOfDay: Boolean): Long {
        return calculateYearsAgoMillis(years, isStartOfDay)
    }

    private fun calculateYearsAgoMillis(years: Int, isStartOfDay: Boolean): Long {
        val now = Calendar.getInstance() // Current date
        val calendar = if (isStartOfDay) {
            CalendarUtils.startOfDay(now)
        } else {
            CalendarUtils.endOfDay(now)
        }
        // Calendar.add clamps the day, so going back one year from 29 February lands on 28
        // February.
        calendar.add(Calendar.YEAR, -years) // Subtract years
        return calendar.timeInMillis // Get timestamp
    }
}
