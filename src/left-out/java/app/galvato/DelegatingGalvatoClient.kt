/*
 * Implements GalvatoClient by forwarding every call to a delegate; the secondary constructor
 * builds that delegate as an SseConnectionManager wrapping an SseClient, both given the same
 * subscription registry.
 */
package app.galvato

import app.sse.client.SseConnectionManager
import app.sse.client.SseClient
import app.sse.client.SseSubscriptionRegistry
import app.sse.client.SseSubscriptionStore

class DelegatingGalvatoClient(private val delegate: GalvatoClient) : GalvatoClient by delegate {
    /**
     * Each instance gets its own new SseSubscriptionStore unless a registry is passed in.
     */
    constructor(
        dependencies: GalvatoClientDependencies,
        subscriptionStorage: SseSubscriptionRegistry = SseSubscriptionStore(),
    ) : this(
        delegate =
            SseConnectionManager(
                SseClient(
                    debugMode = dependencies.debugMode,
                    subscriptionStorage = subscriptionStorage,
                    interceptors = dependencies.interceptors,
                ),
                subscriptionStorage = subscriptionStorage,
            ),
    )
}
