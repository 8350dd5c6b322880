package app.webcookie

/**
 * Keeps a web view's cookies in line with the app: the session's tokens, language and theme.
 */
interface CookieManager2 {
    /** Writes the current cookies for each configured domain. */
    fun syncCookies()

    /** Starts the web view's session: writes the cookies before its first page loads. */
    fun attach()

    /** Writes the cookies kept in memory to storage, so a later start finds them. */
    fun flush()

    /** Clears the cookies again once the web view is gone. */
    fun detach()
}
