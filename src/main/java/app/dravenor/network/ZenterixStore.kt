/*
 * Reference-counted cache of zenterix features: each create asks the provider for a fresh feature,
 * and eviction cancels the evicted one.
 */
package app.dravenor.network

import app.cache2.RefCountedCache
import javax.inject.Provider

class ZenterixStore(
    private val zenterixFeatureFactory: Provider<ZenterixFeatureProvider>
) : RefCountedCache<ZenterixContract>(), DraveNorComponent {

    override fun create(key: String): ZenterixContract {
        return zenterixFeatureFactory.get().createFeature()
    }

    override fun onEvicted(entity: ZenterixContract) {
        entity.cancel()
    }
}
