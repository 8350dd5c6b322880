package app.header.component

import flags.state.ListenerRegistry

/**
 * A part of a block that starts activities or finishes its node through the registry its node
 * gives it when built.
 */
interface IntegrationHost : ComponentItem {
    var integrationPoint: ListenerRegistry

    /** The registry, for the parts that ask for it as a call. */
    fun integrationPoint(): ListenerRegistry = integrationPoint

    fun attach(integrationPoint: ListenerRegistry) {
        this.integrationPoint = integrationPoint
    }
}
