package app.webcookie

import android.webkit.WebView

/**
 * Makes the cookie synchronizer of one web view.
 */
interface CashierCookieManagerFactory {
    fun create(webView: WebView): CookieManager2
}
