package pm.tech.core.utils_date_time.serialization

import java.util.Date

/**
 * Unknown yields null; its raw string is not parsed again here.
 */
val ServerDateTime.toParsedDate: Date?
    get() = (this as? ServerDateTime.Parsed)?.date

/** The parsed date, or null for an unknown one; the same as the [toParsedDate] property. */
fun ServerDateTime.toParsedDate(): Date? = toParsedDate
