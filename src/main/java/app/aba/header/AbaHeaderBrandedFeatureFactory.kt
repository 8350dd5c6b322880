package app.aba.header

import app.ui.state.HostEventSource
import condition.action.HeaderEventSource

/**
 * Builds the branded web service header's feature factory over one header's pair of relays.
 */
fun interface AbaHeaderBrandedFeatureFactory : DaoFactory {
    override fun createDao(headerEventSource: HeaderEventSource, hostEventSource: HostEventSource): AbaHeaderFeatureFactory
}
