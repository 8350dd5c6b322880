package date

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Reads the dates the back end sends ("yyyy-MM-dd", optionally followed by a time) as local
 * dates; null or an unreadable text gives null.
 */
class LocalDateParser {
    fun parse(value: String?): Date? {
        if (value.isNullOrBlank()) return null
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value.take(10))
        } catch (e: ParseException) {
            null
        }
    }
}
