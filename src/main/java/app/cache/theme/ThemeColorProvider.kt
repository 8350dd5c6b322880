package app.cache.theme

/**
 * The web theme that web pages are told to use; getTheme is null where there is none.
 */
interface ThemeColorProvider {
    fun resolveColor(): String

    fun getTheme(): String? = resolveColor()
}
