package logging

/**
 * Records an exception that was handled, so it is not lost.
 */
fun interface ExceptionLogger {
    fun log(exception: Throwable)
}
