/*
 * Renders the Kyc screen as lazy-list items around a tracked web view and turns user actions into
 * KycEvent pushes. updateState stores the latest ViewState in Compose state. Until the first call,
 * the second item draws nothing; each later call recomposes the web view with the new content.
 * Back presses and every URL the web view reports to onShouldOverride are pushed through
 * eventsDelegate to subscribers. File-chooser requests from the page are kept in Compose state,
 * and a LaunchedEffect keyed on them runs fileChooserEffect with that state and the
 * activity-result launcher, whose result goes back through the page's callback.
 */
package kyc

import android.net.Uri
import android.webkit.WebChromeClient
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.component.BlockLayout
import web.browser.TrackedWebView
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import filechooser.FileChooserClient
import filechooser.FileChooserContract
import files.FileHelper
import androidx.compose.ui.unit.Dp
import kyc.KycView.KycEvent
import ui.RelayConsumer
import ui.webview.SaveableWebView
import webview.rememberWebViewNavigator
import webview.rememberWebViewState

/**
 * eventsDelegate defaults to a fresh RelayConsumer, so each instance has its own subscribers
 * unless one is injected.
 */
internal class KycViewImpl(
    private val webBrowser: TrackedWebView,
    private val fileHelper: FileHelper,
    private val eventsDelegate: RelayConsumer<KycEvent> = RelayConsumer(),
) : BlockLayout, KycView,
    EventSinkFactory<KycEvent> {

    /**
     * Stays null until updateState is first called; because it is Compose state, each write
     * recomposes the item that reads it.
     */
    private val state = mutableStateOf<KycView.ViewState?>(null)

    override fun subscribe(consumer: Consumer<KycEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    override fun toDp(value: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.item {
            Spacer(modifier = Modifier.height((0).dp))
        }
        lazyListScope.item {
            state.value?.let { viewState ->
                val webState = rememberWebViewNavigator()
                val webViewState = rememberWebViewState(
                    url = viewState.content
                )

                val fileChooserParams = remember {
                    mutableStateOf<WebChromeClient.FileChooserParams?>(null)
                }
                val filePathCallback = remember {
                    FileChooserClient { newParams -> fileChooserParams.value = newParams }
                }
                val fileChooserContract = FileChooserContract(fileHelper)
                // The launcher's result is forwarded to filePathCallback, which delivers the
                // picked Uris back to the page; keying the remembered lambda on the callback keeps
                // it stable across recompositions.
                val res = rememberLauncherForActivityResult(
                    contract = fileChooserContract,
                    onResult = remember(filePathCallback) {
                        { uris: Array<Uri> -> filePathCallback.deliverResult(uris) }
                    },
                )

                // Starts true and is handed to errorWidget as its retry action state.
                val onReloadIfFailed = remember { mutableStateOf(true) }

                // Always enabled, so a system back press in this item pushes OnGoBack; the web
                // view itself is given captureBackPresses = false.
                BackHandler(
                    enabled = true,
                    onBack = remember(this@KycViewImpl) {
                        {
                            eventsDelegate.push(KycEvent.OnGoBack)
                        }
                    },
                )

                SaveableWebView(
                    webBrowser = webBrowser,
                    state = webViewState,
                    modifier = Modifier.size(size),
                    captureBackPresses = false,
                    navigator = webState,
                    onShouldOverride = remember(this@KycViewImpl) {
                        { url, _ ->
                            eventsDelegate.push(KycEvent.OnPrepare(url))
                            // Answers true for every URL once OnPrepare has been pushed, whatever
                            // the URL is.
                            true
                        }
                    },
                    fileChooserClient = filePathCallback,
                    error = {
                        errorWidget(
                            retryAction = onReloadIfFailed,
                            viewState = viewState,
                            webState = webState,
                        )
                    },
                )

                // The value is read during composition so that a new request changes the key, and
                // LaunchedEffect cancels and relaunches when its key changes.
                val params = fileChooserParams.value
                LaunchedEffect(params) {
                    fileChooserEffect(fileChooserParams, res)
                }
            }
        }
    }

    override fun updateState(state: KycView.ViewState) {
        this.state.value = state
    }
}
