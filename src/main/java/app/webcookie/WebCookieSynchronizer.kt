/*
 * Copies the current auth tokens, locale tag, native flag, cashier referer and optional theme into
 * WebView cookies for every configured cookie domain. syncCookies builds the name-value pairs from
 * the providers and writes each one to each domain; attach runs it once, flush persists the cookie
 * store, and detach clears it. Tokens are read again on each sync, so calling syncCookies after a
 * token change refreshes the cookies.
 */
package app.webcookie

import android.webkit.CookieManager
import android.webkit.WebView
import account.session.AuthSessionStore
import app.cache.theme.ThemeColorProvider
import app.locale.LocaleTagProvider
import app.network2.NetworkConfigProvider

class WebCookieSynchronizer(
    webView: WebView,
    private val networkConfigProvider: NetworkConfigProvider,
    private val authManager: AuthSessionStore,
    private val localeTagProvider: LocaleTagProvider,
    private val webThemeProvider: ThemeColorProvider,
): CookieManager2 {

    private val cookieManager: CookieManager

    init {
        // CookieManager is a process-wide singleton, so the clearing in detach affects cookies for
        // every WebView in the app, not only this one.
        cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
    }

    override fun syncCookies() {
        val tokens = authManager.getTokens()
        val params =
            buildCookieParams(tokens?.accessToken, tokens?.refreshToken)

        // Each pair goes to every domain: with both tokens, a theme and two domains, eight pairs
        // give sixteen setCookie calls.
        params.forEach { param ->
            networkConfigProvider.cookieDomains.forEach { domain ->
                cookieManager.setCookie(domain, "${param.first}=${param.second}")
            }
        }
    }

    override fun attach() {
        syncCookies()
    }

    override fun flush() {
        cookieManager.flush()
    }

    override fun detach() {
        // Removes all cookies, not just the ones set here; the null callback means completion is
        // not reported.
        cookieManager.removeAllCookies(null)
    }

    private fun buildCookieParams(
        accessToken: String?,
        refreshToken: String?
    ): List<Pair<String, String>> {
        // listOfNotNull drops the token entries when a token is null, so without a session only
        // language, isNative, cashier_referer and any theme are written.
        return listOfNotNull(
            accessToken?.let { "apg_at" to it },
            refreshToken?.let { "apg_rt" to it },
            accessToken?.let { "gpg_at" to it },
            refreshToken?.let { "gpg_rt" to it },
            "language" to localeTagProvider.localeTag(),
            "isNative" to "true",
            "cashier_referer" to networkConfigProvider.cashierReferer
        ) + buildThemeParams()
    }

    private fun buildThemeParams(): List<Pair<String, String>> {
        // Yields an empty list when no theme is available, so no theme cookie is written.
        return webThemeProvider.getTheme()?.let { theme ->
            listOf("iolite-theme" to theme)
        }.orEmpty()
    }
}
