/*
 * Hands out TrackedWebView instances from a WebViewPool and returns them to it by id, holding this
 * manager's lock around each pool call. recycle and store only lower a view's usage count; views
 * are never destroyed here.
 */
package web.browser

import android.content.Context
import android.graphics.Color
import android.webkit.WebView
import java.util.UUID
import pm.tech.core.utils.web_browser.WebBrowserId

/**
 * Manages a pool of WebViews.
 */
class WebViewManager(
    private val context: Context,
    config: WebBrowserFactory.Config,
) : WebBrowserFactory {

    init {
        // WebView content debugging is a process-wide switch, so enabling it here affects every
        // WebView in the process.
        if (config.isDebuggable()) {
            WebView.setWebContentsDebuggingEnabled(true)
        }
    }

    private val pool: WebViewPool = WebViewPool()

    private fun createWebView(): TrackedWebView {
        val id = WebBrowserId(UUID.randomUUID().toString())
        val result = TrackedWebView(
            context = context,
            browserId = id,
        )
        val settings = result.settings

        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.javaScriptEnabled = true

        settings.domStorageEnabled = true
        settings.loadsImagesAutomatically = true

        //mobile-friendly viewport
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true

        result.setBackgroundColor(Color.TRANSPARENT)

        return result
    }

    override fun obtain(id: WebBrowserId?): TrackedWebView {
        // The lock also covers createWebView, which acquire calls when no view matches or is idle;
        // the view returned then has a browserId different from the requested id.
        return synchronized(this) {
            //1st step get webView with exact same id
            //2nd step get any webView with 0 usages
            //3rd step create new webView
            pool
                .acquire(id, ::createWebView)
        }
    }

    override fun recycle(webBrowser: TrackedWebView) {
        synchronized(this) {
            pool.release(webBrowser.browserId)
        }
    }

    override fun store(id: WebBrowserId) {
        synchronized(this) {
            pool.release(id)
        }
    }
}
