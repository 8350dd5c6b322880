package deeplink

/**
 * The consumer that LaunchActivity gives its launch intents to.
 */
typealias DeferredDeepLinkHandler = intents.AppIntentMiddlewareConsumer
