package flags.state

/**
 * The integration point a node gives its parts: it starts activities for them and finishes the
 * node.
 */
typealias IntegrationPoint = ListenerRegistry
