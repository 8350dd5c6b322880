/*
 * Holds theme selection features in a ref-counted cache; create ignores the key and builds each
 * feature from a freshly provided host, and eviction cancels the feature.
 */
package app.theme

import app.cache2.RefCountedCache
import javax.inject.Provider

class ThemeSelectionPool(
    private val themeSelectionFeatureFactory: Provider<ThemeSelectionHost>,
): RefCountedCache<ThemeSelectionFeature>(), ThemeProvider {

    override fun onEvicted(entity: ThemeSelectionFeature) {
        entity.cancel()
    }

    override fun create(key: String): ThemeSelectionFeature {
        return themeSelectionFeatureFactory.get().createFeature()
    }
}
