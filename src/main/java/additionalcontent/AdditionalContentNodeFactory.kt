/*
 * Builds the list node for the additional content block. It first tries to restore a WebBrowserId
 * from the ancestor's saved state and obtains a browser for it. The same browser is then shared by
 * the view and, through its id, by the presenter. When the node is disposed, the browser id is
 * stored with the factory.
 */
package additionalcontent

import app.component.AncestorInfo
import app.component.Node
import app.header.component.Disposable
import bounty.button.ButtonEntityAdapter
import pm.tech.block.sports_event_full_v5.SportEventFullAppearanceConfigV5
import pm.tech.core.utils.web_browser.WebBrowserId
import web.browser.WebBrowserFactory

internal class AdditionalContentNodeFactory(
    private val additionalContentFeature: AdditionalContentFeature,
    private val webBrowserFactory: WebBrowserFactory,
    private val buttonAdapter: ButtonEntityAdapter,
) {

    fun createNode(args: Args): Node {
        // The id resolves to null when there is no saved map, no entry under the key, or a value
        // of another type. In each of those cases obtain receives null.
        val savedWebBrowserId =
            (args.ancestorInfo.savedStateMap
                ?.get(BrowserIdKeys.getWebBrowserIdKey())) as? WebBrowserId

        val webBrowser = webBrowserFactory.obtain(savedWebBrowserId)

        fun openWebBrowser() {
            webBrowserFactory.store(webBrowser.browserId)
        }

        val view = AdditionalContentViewImpl(
            webBrowser = webBrowser
        )

        val presenter = AdditionalContentPresenter(
            browserId = webBrowser.browserId,
            view = view,
            config = args.additionalContentConfig,
            feature = additionalContentFeature,
            buttonAdapter = buttonAdapter
        )

        return Node(
            plugins = listOf(
                presenter,
                Disposable {
                    // Runs on disposal and stores the browser id that was obtained or restored
                    // when the node was created.
                    openWebBrowser()
                }
            ),
            listItemNodeView = view
        )
    }

    internal data class Args(
        val ancestorInfo: AncestorInfo,
        val additionalContentConfig: SportEventFullAppearanceConfigV5.AdditionalContentConfig,
    )
}
