package app.logging

/**
 * Records failures the app recovers from, and the messages that lead up to them.
 */
interface ExceptionLogger : logging.ExceptionLogger {
    fun log(message: String)

    fun logException(throwable: Throwable) = log(throwable)

    fun logMessage(message: String) = log(message)
}
