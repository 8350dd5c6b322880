package app.date

import java.util.Date

/**
 * Reads the dates the backend sends: Unix seconds or ISO-8601 text.
 */
interface DateParsing {

    /** The date, or null for null, empty or unreadable text. */
    fun parseDate(dateString: String?): Date?

    /** The same as [parseDate]. */
    fun parse(dateString: String?): Date? = parseDate(dateString)
}
