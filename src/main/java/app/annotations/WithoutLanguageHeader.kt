package app.annotations

/**
 * On a Retrofit method: the request goes out without the X-Language header. The config and
 * update APIs carry it under its Java name: they are called before a config (and so a language)
 * is stored.
 */
typealias WithoutLanguageHeader = RetainedMarkerThree
