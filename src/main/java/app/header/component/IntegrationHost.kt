package app.header.component

import flags.state.ListenerRegistry

/**
 * A part of a block that registers listeners with its node: the node hands it the registry when
 * it attaches its plugins.
 */
interface IntegrationHost : ComponentItem {
    var integrationPoint: ListenerRegistry

    fun attach(registry: ListenerRegistry) {
        integrationPoint = registry
    }
}
