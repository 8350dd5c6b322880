package feature

import app.noderegistry.FeatureRegistry
import app.noderegistry.Identifier

/** One feature of each type per owner, made on first use: the node registry under the names its callers use. */
object SharedSingleInitializer {
    fun <T> createFeature(
        ownerId: Identifier,
        featureType: String,
        featureFactory: () -> T,
        featureDisposer: (T) -> Unit,
    ): T = FeatureRegistry.getOrCreate(ownerId, featureType, featureFactory, featureDisposer)
}
