package intents

import android.content.Intent

/**
 * Passes an incoming intent through the app's middlewares and returns the intent to act on.
 */
interface AppIntentMiddlewareConsumer {
    fun consume(origin: AppIntentMiddleware.Origin, intent: Intent): Intent
}
