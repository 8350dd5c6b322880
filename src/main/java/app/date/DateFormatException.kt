/*
 * Wraps an ISO parse failure, naming the rejected string in its message.
 */
package app.date

internal class DateFormatException(
    private val parsedDate: String,
    override val cause: Throwable
) : DateParseException() {
    override val message: String
        get() = "Failed to parse date: $parsedDate\n"
}
