/*
 * Supplies stores to a RefCountedCache. Each key gets a store from a fresh feature instance,
 * ignoring the key itself, and an evicted store is cancelled.
 */
package localisation.selection

import app.cache2.RefCountedCache
import javax.inject.Provider

internal class LanguageSelectionHost constructor(
    private val languageSelectionFeatureFactory: Provider<LanguageSelectionFeature>
) : RefCountedCache<LanguageSelectionContract>(),
    LanguageSelectionEntities {

    override fun create(key: String): LanguageSelectionContract {
        return languageSelectionFeatureFactory.get().create()
    }

    override fun onEvicted(entity: LanguageSelectionContract) {
        entity.cancel()
    }
}
