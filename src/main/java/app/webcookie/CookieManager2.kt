package app.webcookie

/**
 * Keeps a web view's cookies in line with the app: the session's tokens, language and theme.
 */
interface CookieManager2 {
    /** Writes the current cookies for each configured domain. */
    fun syncCookies()

    /** Clears the cookies again once the web view is gone. */
    fun detach()
}
