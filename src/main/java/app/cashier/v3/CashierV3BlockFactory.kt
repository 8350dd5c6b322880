/*
 * Builds the cashier block node. It casts the appearance config and obtains a web browser, reusing
 * the browser id saved in the ancestor state when one is there. It then wraps the browser in a
 * view and builds a presenter around that same browser, its cookie manager and a link manager. The
 * node's plugins recycle the browser on dispose and carry the presenter.
 */
package app.cashier.v3

import app.component.param.Appearance
import browser.webBrowserIdKey
import app.component.AncestorInfo
import app.component.Node
import bounty.button.ButtonEntityAdapter
import cashierlink.CashierLinkManagerFactory
import cashierlink.CashierLinkType
import app.header.component.Disposable
import app.webcookie.CashierCookieManagerFactory
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import pm.tech.block.account.cashier.v3.CashierV3AppearanceConfig
import pm.tech.block.account.cashier.v3.CashierV3Presenter
import pm.tech.block.account.cashier.v3.CashierV3ViewImpl
import pm.tech.core.utils.web_browser.WebBrowserId
import flags.state.BlockStatus
import web.browser.TrackedWebView
import web.browser.WebBrowserFactory

class CashierV3BlockFactory(
    private val cashierCookieManagerFactory: CashierCookieManagerFactory,
    private val cashierLinkManagerFactory: CashierLinkManagerFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val webBrowserFactory: WebBrowserFactory,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        // The cast throws unless this factory is only used for CashierV3AppearanceConfig blocks.
        val appearance = param.config as CashierV3AppearanceConfig

        // A missing saved id, or one of another type, passes null to obtain.
        val tag: TrackedWebView = webBrowserFactory.obtain(
            ancestorInfo.savedStateMap?.get(webBrowserIdKey) as? WebBrowserId,
        )

        val state = CashierV3ViewImpl(webBrowser = tag)

        // Deposit configs get the DEPOSIT link type and Withdraw configs get WITHDRAW. Because the
        // when has no else branch, a new config subtype will not compile until it is mapped.
        val presenter = CashierV3Presenter(
            view = state,
            cookieManager = cashierCookieManagerFactory.create(tag),
            linkManager = cashierLinkManagerFactory.create(
                when (appearance) {
                    is CashierV3AppearanceConfig.Deposit -> CashierLinkType.DEPOSIT
                    is CashierV3AppearanceConfig.Withdraw -> CashierLinkType.WITHDRAW
                }
            ),
            webBrowserId = tag.browserId,
            config = appearance,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
        )

        return Node(
            plugins = listOf(
                Disposable {
                    // Returns the shared browser to the factory when the node is disposed; the
                    // view, cookie manager and presenter all hold this same instance.
                    webBrowserFactory.recycle(tag)
                },
                presenter,
            ),
            view = state,
            scrollBlocker = BlockStatus.BlockedStatus.INSTANCE,
        )
    }
}
