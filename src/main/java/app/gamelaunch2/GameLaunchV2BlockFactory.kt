/*
 * Assembles the game-launch block. It reads the appearance config and the launch arguments, then
 * builds a presenter that joins the launch store, a view backed by a web browser, and the
 * navigation and event collaborators. The browser and the store are both obtained through
 * FeatureRegistry.getOrCreate, using the ancestor identifier and a separate key for each. Each
 * comes with a canceller: the browser's recycles it back to WebBrowserFactory, and the store's
 * cancels it when it is Cancellable. The returned Node pairs the presenter with the view.
 */
package app.gamelaunch2

import bounty.button.ButtonEntityAdapter
import app.navigation2.AppLinkConsumer
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.component.Node
import app.component.AncestorInfo
import app.component.param.Appearance
import app.ui.command.LanveLiaEventRelay
import app.ui.command.LanveLiaEventRelayFactory
import cancellation.Cancellable
import pm.tech.block.games.launch.v2.GameLaunchStoreFactory
import pm.tech.block.games.launch.v2.GameLaunchV2AppearanceConfig
import pm.tech.block.games.launch.v2.GameLaunchV2Feature
import pm.tech.block.games.launch.v2.GameLaunchV2Presenter
import pm.tech.block.games.launch.v2.GameLaunchV2ViewImpl
import web.browser.WebBrowserFactory
import app.games.nav.GameLaunchArg
import app.navigation.FeatureRegistry

internal class GameLaunchV2BlockFactory(
    private val featureFactory: GameLaunchStoreFactory,
    private val webBrowserFactory: WebBrowserFactory,
    private val appLinkConsumer: AppLinkConsumer,
    private val lanveLiaEventRelayFactory: LanveLiaEventRelayFactory,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Throws ClassCastException if this block is configured with any other config type.
        val appearanceConfig = param.config as GameLaunchV2AppearanceConfig
        val featureRegistry = FeatureRegistry

        val webView = featureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = GameLaunchV2TagProvider.WEB_BROWSER_TAG,
            factory = { webBrowserFactory.obtain(null) },
            canceller = { webBrowserFactory.recycle(it) }
        )

        val viewImpl = GameLaunchV2ViewImpl(webBrowser = webView)

        // The relay is scoped by the bundle's scopeId when it is present. Otherwise, including
        // when there is no bundle at all, it falls back to the ancestor key.
        val lanveLiaEventRelay: LanveLiaEventRelay = lanveLiaEventRelayFactory.create(
            key = param.bundle?.getString("scopeId") ?: ancestorInfo.ancestorKey
        )

        // Unlike the relay key above, this step requires a bundle, so a null bundle throws
        // NullPointerException here.
        val arg = GameLaunchArg.fromBundle(param.bundle!!)

        // The store is keyed by the feature class's qualified name, which is only null for local
        // or anonymous classes. Demo configs force the launch type to "fun" and ignore
        // arg.launchMode.
        val feature = featureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = GameLaunchV2Feature::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = {
                featureFactory.createStore(
                    gameId = arg.gameId,
                    productType = arg.productType,
                    imageUrl = arg.imageUrl,
                    launchType = if (appearanceConfig.isDemo) "fun" else arg.launchMode
                )
            },
            canceller = { it: Any -> if (it is Cancellable) it.cancel() },
        )

        // The presenter receives both the store and the same view instance that the Node returns,
        // so it connects the two.
        val blockItem = GameLaunchV2Presenter(
            feature = feature,
            view = viewImpl,
            config = appearanceConfig,
            appLinkConsumer = appLinkConsumer,
            lanveLiaEventEmitter = lanveLiaEventRelay,
            buttonAdapter = buttonAdapter,
            gameLaunchArgs = arg,
            navigationDispatcher = navigationDispatcher
        )

        return Node(listOf(blockItem), viewImpl)
    }
}

/**
 * Key under which the game-launch browser is registered, kept distinct from the store's class-name
 * key.
 */
private object GameLaunchV2TagProvider {
    const val WEB_BROWSER_TAG = "web_browser_game_launch"
}
