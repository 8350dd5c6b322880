/*
 * Exposes two methods to page JavaScript through @JavascriptInterface. Each forwards its arguments
 * to a callback: an event name with a JSON parameter string, or a user property whose value may be
 * null.
 */
package app.webbridge

import android.webkit.JavascriptInterface

internal class AnalyticsBridge (
    private val onEvent: (String, String) -> Unit,
    private val onUserProperty: (String, String?) -> Unit,
){
    @JavascriptInterface
    fun logEvent(name: String, jsonParams: String) {
        onEvent.invoke(name,jsonParams)
    }

    @JavascriptInterface
    fun setUserProperty(name: String, value: String?) {
        onUserProperty.invoke(name,value)
    }
}
