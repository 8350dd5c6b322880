package app.date

import java.util.Date

/**
 * Reads a date the server sent (Unix seconds or ISO-8601 text); null when it cannot be read.
 */
interface DateParsing {
    fun parseDate(dateString: String?): Date?
}
