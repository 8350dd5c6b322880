package app.cashier.v3

import block.BlockParams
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
import pm.tech.block.account.cashier.v3.CashierV3State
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
        param: BlockParams,
        ancestorInfo: AncestorInfo,
    ): Node<*> {
        // Throws ClassCastException when this factory receives any other appearance config.
        val appearance = param.appearanceConfig as CashierV3AppearanceConfig

        // A missing or non-WebBrowserId extra passes null to create; the same tag then feeds
        // state, cookies and presenter.
        val tag: TrackedWebView = webBrowserFactory.create(
            ancestorInfo.extras?.get(webBrowserIdKey) as? WebBrowserId,
        )

        val state = CashierV3State(webBrowser = tag)

        // The link type follows the config subtype, so Deposit and Withdraw cashiers get separate
        // link managers.
        val presenter = CashierV3Presenter(
            cookieManager = cashierCookieManagerFactory.create(tag),
            cashierLinkManager = cashierLinkManagerFactory.create(
                when (appearance) {
                    is CashierV3AppearanceConfig.Deposit -> CashierLinkType.DEPOSIT
                    is CashierV3AppearanceConfig.Withdraw -> CashierLinkType.WITHDRAW
                }
            ),
            browserId = tag.id,
            state = state,
            config = appearance,
            buttonAdapter = buttonAdapter,
            dispatcher = navigationDispatcher,
        )

        return Node(
            component = listOf(
                Disposable {
                    // Hands the browser back to the factory when the node is disposed, paired with
                    // create above.
                    webBrowserFactory.release(tag)
                },
                presenter,
            ),
            params = state,
            status = BlockStatus.Kind.BlockedStatus,
        )
    }
}
