package app.plural

import android.icu.text.PluralRules
import java.util.Locale
import pm.tech.core.sdui.config.translations.Plural

/**
 * Same mapping as LocalePluralSelector, but the caller supplies the locale.
 */
internal fun Plural.select(num: Int, locale: Locale): String {
    return when (PluralRules.forLocale(locale).select(num.toDouble())) {
        PluralRules.KEYWORD_FEW -> this.few
        PluralRules.KEYWORD_ONE -> this.one
        PluralRules.KEYWORD_TWO -> this.two
        PluralRules.KEYWORD_MANY -> this.many
        PluralRules.KEYWORD_ZERO -> this.zero
        else -> this.other
    }
}

/**
 * [select] for the callers that name it through the file's object: a count's word from a plural,
 * in the given locale.
 */
object PluralUtils {
    fun select(plural: Plural, num: Int, locale: Locale): String = plural.select(num, locale)

    fun select3(plural: Plural, num: Int, locale: Locale): String = plural.select(num, locale)
}
