package app.startup

import android.os.Process
import android.os.SystemClock
import android.util.Log

/**
 * Measures how long the process took to reach a point of its start.
 */
object StartupTracker {
    private const val TAG = "StartupTracker"

    /**
     * A measurement from the process start; [warmStart] tells that the process was already
     * running when the measured start began.
     */
    fun measure(warmStart: Boolean): Measurement = Measurement(warmStart)

    class Measurement internal constructor(private val warmStart: Boolean) {
        /**
         * Logs the time from the process start to now under [name].
         */
        fun mark(name: String) {
            val elapsed = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime()
            Log.i(TAG, "$name: $elapsed ms" + if (warmStart) " (warm start)" else "")
        }
    }
}
