/*
 * Creates a cookie synchronizer for a given WebView, passing it the network configuration, auth
 * session store, locale tag provider and theme provider that this factory holds.
 */
package app.webcookie

import android.webkit.WebView
import account.session.AuthSessionStore
import app.cache.theme.ThemeColorProvider
import app.locale.LocaleTagProvider
import app.network2.NetworkConfigProvider

class CookieSynchronizerFactoryImpl(
    private val networkConfigProvider: NetworkConfigProvider,
    private val authManager: AuthSessionStore,
    private val localeTagProvider: LocaleTagProvider,
    private val webThemeProvider: ThemeColorProvider,
): CashierCookieManagerFactory {

    /**
     * Each call returns a new synchronizer, and every one of them shares these same provider
     * instances.
     */
    override fun create(webView: WebView): CookieManager2 {
        return WebCookieSynchronizer(
            webView = webView,
            networkConfigProvider = networkConfigProvider,
            authManager = authManager,
            localeTagProvider = localeTagProvider,
            webThemeProvider = webThemeProvider,
        )
    }
}
