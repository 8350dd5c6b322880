package app.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import pm.tech.core.utils_date_time.serialization.ServerDateTime

/**
 * Writes dates for display with a SimpleDateFormat [pattern] ("dd MMM, HH:mm"), in the device's
 * locale and time zone.
 */
class DateFormatter {

    fun format(pattern: String, date: Date): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(date)

    /** A server date the parser could not read is shown as the server sent it. */
    fun format(pattern: String, date: ServerDateTime): String = when (date) {
        is ServerDateTime.Parsed -> format(pattern, date.date)
        is ServerDateTime.Unknown -> date.rawDate
    }
}
