package app.elrevia

import pm.tech.core.sdui.SduiConfigRepository
import pm.tech.core.sdui.config.translations.Translations
import pm.tech.network.NetworkError

internal class NetworkErrorMessageMapper(sduiManager: SduiConfigRepository) : ErrorMessageProvider {

    /**
     * Translations are fetched once, when the mapper is built, not for each error.
     */
    private val translations: Translations = sduiManager.translationsProvider.translations

    // Every network error maps to the same generic translated message.
    override fun errorMessage(error: NetworkError<*>): String = translations.common.networkError()
}
