/*
 * Builds the language tag from the current language and the configured brand.
 */
package app.locale

import app.platform.Settings2

internal class LanguageTagProvider(
    private val languageProvider: LanguageProvider,
    private val appConfig: Settings2,
) : LocaleTagProvider {
    /**
     * Recomputed on every read; if the language renders as en and the brand as x, the tag is en-x.
     */
    override val languageTag: LanguageTag
        get() = LanguageTag(languageProvider.language + "-" + appConfig.brand)
}
