package app.api2

import pm.tech.block.integrated.providers.ProvidersFeatureFactory
import pm.tech.block.integrated.providers.data.ProvidersRepository

/** Builds the providers feature factory of one block around its repository. */
internal fun interface FeatureAssistedFactory {
    operator fun invoke(loader: ProvidersRepository): ProvidersFeatureFactory
}
