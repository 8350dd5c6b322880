package actions

import android.content.Intent
import intents.AppIntentMiddleware
import deeplink.DeferredDeepLinkHandler

/**
 * Runs an intent through every middleware in turn, each one seeing what the one before returned.
 */
class NotificationActions(
    private val middlewares: Set<AppIntentMiddleware>,
) : DeferredDeepLinkHandler {
    override fun consume(origin: AppIntentMiddleware.Origin, intent: Intent): Intent =
        middlewares.fold(intent) { current, middleware -> middleware.process(origin, current) }
}
