package app.util

import java.util.Calendar

/**
 * Copies of a calendar moved to a bound of its day; the calendar given is left as it is.
 */
object CalendarUtils {

    /** The first millisecond of the day. */
    fun startOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }

    /** The last millisecond of the day. */
    fun endOfDay(calendar: Calendar): Calendar = (calendar.clone() as Calendar).apply {
        set(Calendar.HOUR_OF_DAY, 23)
        set(Calendar.MINUTE, 59)
        set(Calendar.SECOND, 59)
        set(Calendar.MILLISECOND, 999)
    }

    /** The day alone: its first millisecond, as [startOfDay]. */
    fun normalized(calendar: Calendar): Calendar = startOfDay(calendar)
}
