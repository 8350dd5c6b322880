package pm.tech.block.providers

/** The block's feature, started at once on the main thread. */
fun ProvidersFeatureModule.toProvidersFeature(): ProvidersFeature = createFeature()
