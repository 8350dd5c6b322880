/*
 * Runtime exception that carries a message and a required cause.
 */
package app.isoweek

public class DayOfWeekRuntimeException(message: String, cause: Throwable): RuntimeException(message, cause)
