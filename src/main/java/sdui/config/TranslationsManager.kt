package sdui.config

import pm.tech.core.sdui.config.translations.Translations

/**
 * Gives the translations of the config in force.
 */
interface TranslationsManager {
    val translations: Translations
}
