package sellano

import app.ui.state.HostEventSource
import condition.action.HeaderEventSource

/**
 * Builds the abaHeader feature factory over one header's pair of relays: to the block and from it.
 */
fun interface AbaHeaderFeatureFactoryProvider {
    fun create(header2hostEmitter: HeaderEventSource, host2HeaderObserver: HostEventSource): AbaHeaderFeatureFactory
}
