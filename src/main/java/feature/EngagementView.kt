package feature

import pm.tech.block.providers.ProvidersFeatureModule
import pm.tech.block.providers.data.ProvidersQuery

/**
 * Builds the feature module of one providers block around the loader of its query.
 */
fun interface EngagementView {
    fun create(providersLoader: ProvidersQuery): ProvidersFeatureModule
}
