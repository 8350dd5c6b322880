package app.locale

/**
 * The language of the config in use (the config's meta language, e.g. "en").
 */
interface LanguageProvider {

    fun getAppIdentifier(): String

    /** The language code of the config in use; the same as [getAppIdentifier]. */
    fun currentLanguage(): String = getAppIdentifier()
}
