package browser

import app.cashier.v3.WebBrowserIdKeys

/** The key under which the cashier keeps its web view's id in the saved state. */
val webBrowserIdKey: String
    get() = WebBrowserIdKeys.getWebBrowserIdKey()
