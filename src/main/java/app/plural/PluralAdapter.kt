package app.plural

import java.util.Locale
import pm.tech.core.sdui.config.translations.Plural

/**
 * A count's word from a plural of the config, in the device's locale.
 */
class PluralAdapter {
    fun pluralize(plural: Plural, count: Int): String = plural.select(count, Locale.getDefault())

    /** The same word, under the name the bet formatter calls it. */
    fun format(plural: Plural, count: Int): String = pluralize(plural, count)
}
