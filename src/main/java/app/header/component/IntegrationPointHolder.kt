/*
 * Holds an integration point assigned after construction; reading it before assignment throws
 * UninitializedPropertyAccessException.
 */
package app.header.component

import flags.state.ListenerRegistry

public class IntegrationPointHolder : IntegrationPointAware {
    override lateinit var integrationPoint: ListenerRegistry
}
