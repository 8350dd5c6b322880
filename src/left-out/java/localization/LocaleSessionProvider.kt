/*
 * A cache whose create step builds a new JalmeLinWidgetViewModel for every key, ignoring the key.
 */
package localization

import app.cache2.RefCountedCache

class LocaleSessionProvider : RefCountedCache<GamesPreviewFeature>(), CashierV2View {
    override fun create(key: String): GamesPreviewFeature = JalmeLinWidgetViewModel()
}
