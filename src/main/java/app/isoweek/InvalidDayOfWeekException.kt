/*
 * IllegalArgumentException for day-of-week values, built from a message, a cause, or both.
 */
package app.isoweek

public class InvalidDayOfWeekException : IllegalArgumentException {
    public constructor(message: String) : super(message)
    public constructor(cause: Throwable) : super(cause)
    public constructor(message: String, cause: Throwable) : super(message, cause)
}
