package app.locale

/**
 * The language the app currently shows, as the server-driven config names it (e.g. "sw").
 */
interface LanguageProvider {
    fun getAppIdentifier(): String

    fun currentLanguage(): String = getAppIdentifier()

    val language: String
        get() = getAppIdentifier()
}
