package app.date

import java.util.Date

/**
 * Reads a date as the server sends it: Unix seconds or an ISO-8601 instant.
 */
interface DateParsing {
    /**
     * Null when the text is null, empty or not a date.
     */
    fun parseDate(dateString: String?): Date?
}
