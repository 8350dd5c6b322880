/*
 * IllegalArgumentException that wraps only a cause, with no message of its own.
 */
package app.isoweek

public class WrappedDayOfWeekException(cause: Throwable): IllegalArgumentException(cause)
