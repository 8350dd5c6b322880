/*
 * An exception for logger failures that carries a message and the underlying cause.
 */
package logger

public class LoggerException(
  message: String,
  cause: Throwable,
) : Exception(message, cause)
