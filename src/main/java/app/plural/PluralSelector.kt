package app.plural

import pm.tech.core.sdui.config.translations.Plural

/**
 * Picks the form of a plural that a count takes.
 */
interface PluralSelector {
    operator fun invoke(plural: Plural, num: Int): String
}
