/*
 * Builds the verification block's node. It obtains a web browser by the id saved in the ancestor's
 * state, or a new one when no id is saved. It wraps the browser in KycViewImpl and KycPresenter,
 * and hands the browser back to the factory when the node is disposed.
 */
package kyc

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.AppLinkConsumer
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.network2.NetworkConfigProvider
import bounty.button.ButtonEntityAdapter
import browser.webBrowserIdKey
import files.FileHelper
import flags.state.BlockStatus
import pm.tech.block.kyc.KycAppearanceConfig
import pm.tech.core.utils.web_browser.WebBrowserId
import verification.web.VerificationUrlHandler
import web.browser.WebBrowserFactory

/** The verification page block (kycWeb): its web view, with file uploads through the document picker. */
class KycBlockFactory(
    private val webBrowserFactory: WebBrowserFactory,
    private val networkConfigProvider: NetworkConfigProvider,
    private val appLinkConsumer: AppLinkConsumer,
    private val navigationDispatcher: EffectDispatcher,
    private val buttonAdapter: ButtonEntityAdapter,
    private val fileHelper: FileHelper,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // The id KycPresenter.saveState writes under webBrowserIdKey; a missing map, a missing key
        // or a value of another type passes null to obtain.
        val browser = webBrowserFactory.obtain(ancestorInfo.savedStateMap?.get(webBrowserIdKey) as? WebBrowserId)
        val view = KycViewImpl(browser, fileHelper)
        // The cast throws ClassCastException if the block's config is not a KycAppearanceConfig.
        val presenter = KycPresenter(
            webBrowserId = browser.browserId,
            view = view,
            handler = VerificationUrlHandler(browser, appLinkConsumer, networkConfigProvider),
            config = param.config as KycAppearanceConfig,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
        )
        // The Disposable recycles the browser when the node goes, so the factory gets it back;
        // scrollBlocker is set to the blocked status.
        return Node(
            plugins = listOf(presenter, Disposable { webBrowserFactory.recycle(browser) }),
            view = view,
            scrollBlocker = BlockStatus.BlockedStatus.INSTANCE,
        )
    }
}
