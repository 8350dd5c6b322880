package cashier

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.feature.state.FeatureFactory
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import pm.tech.block.account.cashier.v2.CashierV2AppearanceConfig
import pm.tech.block.account.cashier.v2.CashierV2Block
import pm.tech.block.account.cashier.v2.CashierV2FeatureProvider
import pm.tech.block.account.cashier.v2.CashierV2ViewImpl
import pm.tech.core.utils.web_browser.WebBrowserId
import web.browser.WebBrowserFactory

/**
 * The deposit and withdrawal cashiers (CashierV2): the cashier's web page in a web view, loaded
 * from the link the backend gives for the config's kind.
 */
class CashierBlockFactory(
    private val featureFactory: FeatureFactory,
    private val depositUrlLoader: CashierV2UrlLoader,
    private val withdrawalUrlLoader: CashierV2UrlLoader,
    private val webBrowserFactory: WebBrowserFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val config = param.config as CashierV2AppearanceConfig
        val urlLoader = when (config) {
            is CashierV2AppearanceConfig.Deposit -> depositUrlLoader
            is CashierV2AppearanceConfig.Withdraw -> withdrawalUrlLoader
        }
        // The block saves its web view's id, so a recreated node gets the same web view back.
        val webBrowser = webBrowserFactory.obtain(ancestorInfo.savedStateMap?.get("cashier_web_browser_id") as? WebBrowserId)
        val feature = CashierV2FeatureProvider(featureFactory, urlLoader).createFeature()
        val view = CashierV2ViewImpl(webBrowser = webBrowser)
        return Node(
            listOf(
                CashierV2Block(webBrowser.browserId, feature, view, navigationDispatcher, config, buttonAdapter),
                Disposable {
                    feature.cancel()
                    webBrowserFactory.recycle(webBrowser)
                },
            ),
            view,
        )
    }
}
