/*
 * Turns a string into a Date by trying whole seconds since the epoch first, then an ISO-8601
 * instant. Failures of either kind are logged and give null. Any other throwable also gives null,
 * without logging.
 */
package app.date

import java.util.Date
import kotlinx.datetime.Instant
import logging.ExceptionLogger

class DateParser(
    private val exceptionLogger: ExceptionLogger,
) : DateParsing {

    override fun parseDate(dateString: String?): Date? {
        if (dateString.isNullOrEmpty()) return null
        return try {
            // For example, "60" becomes 60000 ms. Text that is not a Long returns null from the
            // first parser and falls through to Instant.parse.
            parseUnixTimestamp(dateString) ?: parseIsoDate(dateString)
        } catch (exception: DateParseException) {
            exceptionLogger.log(exception)
            null
        } catch (ignored: Throwable) {
            null
        }
    }

    private fun parseIsoDate(dateString: String): Date {
        return try {
            Date(Instant.parse(dateString).toEpochMilliseconds())
        } catch (exception: Exception) {
            throw DateFormatException(dateString, exception)
        }
    }

    private fun parseUnixTimestamp(dateString: String): Date? {
        return try {
            val unixTimestamp = dateString.toLong()

            // Only values that fit in an Int are accepted. So 2147483648 throws and is logged
            // rather than being retried as ISO text.
            if (unixTimestamp !in Int.MIN_VALUE..Int.MAX_VALUE) {
                throw UnixTimestampException(
                    parsedDate = dateString,
                    cause = IllegalArgumentException("Unix timestamp out of range Int.MIN_VALUE..Int.MAX_VALUE"),
                )
            }

            // Seconds are multiplied by 1000 to get milliseconds. The Int bound keeps the product
            // far from Long overflow.
            Date(unixTimestamp * 1000)
        } catch (ignored: NumberFormatException) {
            null
        }
    }
}
