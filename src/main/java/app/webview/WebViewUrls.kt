/*
 * Defines the saved-state key for the browser id and adds isNativeRegtel=true to every url loaded.
 */
package app.webview

import android.net.Uri

val webBrowserIdKey = "${WebViewPresenter::class.java.name}_web_browser_id"

fun buildNativeUrl(urlString: String): String {
    return urlString.appendNativeRegtelParam()
}

private fun String.appendNativeRegtelParam(): String = Uri.parse(this)
    .buildUpon()
    .appendQueryParameter("isNativeRegtel", "true")
    .build()
    .toString()
