package app.locale

import config.ConfigStorage

/**
 * The language of the requests: the config's, or, on a first start while no config is stored
 * yet, the device's first one (the language that the first config request asks for). The
 * launch's session migration calls the backend before that first config is loaded.
 */
internal class FirstStartLanguageProvider(
    private val configLanguage: LanguageProvider,
    private val configStorage: ConfigStorage,
    private val platformLanguageProvider: PlatformLanguageProvider,
) : LanguageProvider {

    override fun getAppIdentifier(): String =
        if (configStorage.lastUpdateTime != 0L) configLanguage.getAppIdentifier()
        else platformLanguageProvider.languages().first().value
}
