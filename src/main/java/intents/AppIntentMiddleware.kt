package intents

import android.content.Intent

/**
 * One step that an incoming intent passes through before the app acts on it.
 */
fun interface AppIntentMiddleware {
    /**
     * Where the intent arrived.
     */
    enum class Origin {
        LAUNCH_ACTIVITY,
    }

    /**
     * Returns the intent the next step sees: the same one, or a replacement.
     */
    fun process(origin: Origin, intent: Intent): Intent
}
