package deeplink

import intents.AppIntentMiddlewareConsumer

/**
 * The consumer that LaunchActivity gives its launch intents to.
 */
interface DeferredDeepLinkHandler : AppIntentMiddlewareConsumer
