package app.date

import java.util.Date

/** Reads the dates the server sends (Unix seconds or ISO-8601 text). */
interface DateParsing {

    /** The date in [dateString], or null when it is empty or cannot be read. */
    fun parseDate(dateString: String?): Date?

    fun parse(dateString: String): Date? = parseDate(dateString)
}
