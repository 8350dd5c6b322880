/*
 * Converts between java.util.Date and epoch milliseconds in both directions.
 */
package app.converters

import java.util.Date

class DateConverter {

    fun toMillis(date: Date) =
        date.time

    fun toDate(millis: Long) =
        Date(millis)
}
