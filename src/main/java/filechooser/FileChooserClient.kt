package filechooser

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import ui.webview.StatefulWebChromeClient

/**
 * FileChooserClient handles file chooser requests coming from a WebView. It keeps the WebView's
 * callback, passes the chooser params to onFileChooserParams and hands the chosen Uris back
 * through #deliverResult.
 * */
class FileChooserClient(
    private val onFileChooserParams: (WebChromeClient.FileChooserParams?) -> Unit,
) : StatefulWebChromeClient() {

    /**
     * Set only between onShowFileChooser and deliverResult.
     */
    private var pendingCallback: ValueCallback<Array<Uri>>? = null

    /**
     * The callback is answered once and then cleared, so a second call only repeats the null
     * notification. Passing null tells the owner the request has ended.
     */
    fun deliverResult(uri: Array<Uri>) {
        pendingCallback?.onReceiveValue(uri)
        pendingCallback = null
        onFileChooserParams(null)
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ): Boolean {
        // Replaces any earlier callback, so only the latest request receives the result.
        pendingCallback = filePathCallback

        onFileChooserParams(fileChooserParams)

        // Returning true indicates to the WebView that we have handled the request for this file chooser
        return true
    }
}
