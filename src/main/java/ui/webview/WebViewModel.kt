package ui.webview

import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WebViewModel(private val coroutineScope: CoroutineScope) {
    /**
     * The latest event is replayed, so content asked for before the web view's collector starts
     * still loads. With a collector, emit waits until the event is delivered.
     */
    private val events = MutableSharedFlow<WebViewEvent>(replay = 1)
    sealed interface WebViewEvent {
        data class LoadWebContent(val data: WebContent) : WebViewEvent
        object Reload : WebViewEvent
    }

    // Whether the web view can navigate backward and forward
    private val canGoBackState = mutableStateOf(false)
    /**
     * Backed by Compose state, so composables reading it recompose when the client updates it.
     */
    var canGoBack: Boolean
        get() = canGoBackState.value
        set(value) {
            canGoBackState.value = value
        }

    private val canGoForwardState = mutableStateOf(false)
    var canGoForward: Boolean
        get() = canGoForwardState.value
        set(value) {
            canGoForwardState.value = value
        }

    /**
     * Never returns normally. It runs on Main so WebView calls happen on the UI thread, until the
     * caller is cancelled.
     */
    suspend fun collectEvents(view: WebView): Nothing = withContext(Dispatchers.Main) {
        events.collect(WebViewEventCollector(view))
    }

    fun loadContent(content: WebContent){
        // Launched on coroutineScope so callers need not suspend. A collector that starts later
        // still gets it.
        coroutineScope.launch { events.emit(WebViewEvent.LoadWebContent(content)) }
    }

    fun reload(){
        coroutineScope.launch { events.emit(WebViewEvent.Reload) }
    }
}
