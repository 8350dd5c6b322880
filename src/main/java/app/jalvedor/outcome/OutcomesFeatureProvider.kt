/*
 * Keeps a reference-counted cache of OutcomeOperation features keyed by string. A miss builds a
 * feature through a factory fetched from the provider, and eviction cancels that feature.
 */
package app.jalvedor.outcome

import app.cache2.RefCountedCache
import javax.inject.Provider

class OutcomesFeatureProvider(
    private val outcomesFeatureFactoryProvider: Provider<JalvedorOutcomesFeatureFactory>
) : RefCountedCache<OutcomeOperation>(), MenuPresenter {
    override fun onEvicted(entity: OutcomeOperation) {
        cancelEntity(entity)
    }

    override fun create(key: String): OutcomeOperation = outcomesFeatureFactoryProvider.get().createFeature()

    fun cancelEntity(entity: OutcomeOperation) {
        entity.cancel()
    }
}
