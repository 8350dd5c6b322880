/*
 * Picks the plural form of a count for the current locale. It reads the locale tag on every call,
 * so a changed locale takes effect on the next selection.
 */
package app.plural

import android.icu.text.PluralRules
import app.locale.LocaleTagProvider
import app.locale.fromLanguageTag
import pm.tech.core.sdui.config.translations.Plural

internal class LocalePluralSelector(
    private val localeTagProvider: LocaleTagProvider
) : PluralSelector {

    override operator fun invoke(plural: Plural, num: Int): String {
        val locale = localeTagProvider
            .localeTag()
            .fromLanguageTag()

        // ICU returns a keyword such as "one" or "few" for the count, and each keyword maps to the
        // matching field. Any other keyword falls back to plural.other. In English, 1 gives "one"
        // and 2 gives "other".
        return when (PluralRules.forLocale(locale).select(num.toDouble())) {
            PluralRules.KEYWORD_FEW -> plural.few
            PluralRules.KEYWORD_ONE -> plural.one
            PluralRules.KEYWORD_TWO -> plural.two
            PluralRules.KEYWORD_MANY -> plural.many
            PluralRules.KEYWORD_ZERO -> plural.zero
            else -> plural.other
        }
    }
}
