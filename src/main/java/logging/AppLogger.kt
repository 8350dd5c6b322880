/*
 * Sends each log call to android.util.Log. Leveled messages go under the caller's tag. Thrown
 * exceptions are logged as warnings, and bare messages as info, under the class's own tag.
 */
package logging

import android.util.Log
import app.logging.ExceptionLogger
import app.logging.LogLevel

/**
 * Writes the app's log and its recovered failures to the system log.
 */
class AppLogger : Logger, ExceptionLogger {
    override fun log(level: LogLevel, tag: String, message: String) {
        when (level) {
            LogLevel.DEBUG -> Log.d(tag, message)
            LogLevel.INFO -> Log.i(tag, message)
            LogLevel.WARNING -> Log.w(tag, message)
            LogLevel.ERROR -> Log.e(tag, message)
        }
    }

    /**
     * A throwable without a message logs its class name instead, for example
     * java.lang.IllegalStateException.
     */
    override fun log(throwable: Throwable) {
        Log.w(TAG, throwable.message ?: throwable.javaClass.name, throwable)
    }

    override fun log(message: String) {
        Log.i(TAG, message)
    }

    private companion object {
        const val TAG = "MilkyWay"
    }
}
