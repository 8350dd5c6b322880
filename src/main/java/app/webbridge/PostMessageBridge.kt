/*
 * JavaScript-callable postMessage that hands each message string straight to the onMessage
 * callback.
 */
package app.webbridge

import android.webkit.JavascriptInterface

internal class PostMessageBridge(
    private val onMessage: (String) -> Unit
) {
    @JavascriptInterface
    fun postMessage(message: String) {
        onMessage(message)
    }
}
