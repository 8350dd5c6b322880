package app.locale

/**
 * The locale the app speaks to the backend and in web pages, e.g. "en-TZ".
 */
interface LocaleTagProvider {
    val languageTag: LanguageTag

    fun localeTag(): String = languageTag.value
}
