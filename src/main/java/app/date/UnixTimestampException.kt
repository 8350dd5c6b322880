/*
 * Reports a numeric timestamp outside Int range, naming the rejected string.
 */
package app.date

internal class UnixTimestampException(
    private val parsedDate: String,
    override val cause: Throwable
) : DateParseException() {
    override val message: String
        get() = "Failed to parse date: $parsedDate\n"
}
