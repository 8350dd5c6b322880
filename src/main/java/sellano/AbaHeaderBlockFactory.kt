/*
 * Builds the header block's node from an appearance whose config is an AbaHeaderAppearanceConfig.
 * Two event relays are acquired under the ancestor key: one carries header events to the host and
 * one carries host events to the header. Both must exist before the feature factory is created,
 * because the feature is wired to them. The presenter joins the feature and view, using fixed
 * white close and back icons. A Disposable plugin on the returned node cancels the feature and
 * releases both relays under that same key.
 */
package sellano

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.ui.state.Host2HeaderEventRelayFactory
import bounty.button.ButtonEntityAdapter
import condition.action.Header2HostEventRelayFactory
import pm.tech.block.sellano.AbaHeaderAppearanceConfig
import pm.tech.core.sdui.ColorConfig
import pm.tech.core.sdui.ImageConfig

class AbaHeaderBlockFactory(
    private val host2HeaderEventRelayFactory: Host2HeaderEventRelayFactory,
    private val header2HostEventRelayFactory: Header2HostEventRelayFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val featureFactory: AbaHeaderFeatureFactoryProvider,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val uniqueId = ancestorInfo.ancestorKey
        // The cast throws ClassCastException if this factory is handed an appearance whose config
        // is of another type.
        val config = param.config as AbaHeaderAppearanceConfig
        val view = AbaHeaderView()
        val header2hostEventEmitter = header2HostEventRelayFactory.acquire(
            uniqueId
        )
        // Both relays are keyed by the same ancestor key, so each header instance gets its own
        // pair and the release calls below can find them.
        val host2HeaderEventObserver = host2HeaderEventRelayFactory.acquire(uniqueId)
        val factory = featureFactory.create(header2hostEventEmitter, host2HeaderEventObserver)
        // A null text in the config starts the feature with an empty title until the host sends
        // state.
        val feature = factory.createFeature(
            title = config.text.orEmpty(),
        )
        val closeIcon = ImageConfig.Local(
            token = "icClose",
            tint = ColorConfig.Token(token = "controlAlwaysWhite"),
        )
        val backIcon = ImageConfig.Local(
            token = "icBackIos",
            tint = ColorConfig.Token(token = "controlAlwaysWhite"),
        )
        val presenter = HeaderPresenter(
            feature = feature,
            view = view,
            config = config,
            closeIcon = closeIcon,
            backIcon = backIcon,
            navigationDispatcher = navigationDispatcher,
            buttonAdapter = buttonAdapter,
        )
        return Node(
            plugins = listOf(
                Disposable {
                    // Stop the feature and drop both relays bound to this block.
                    feature.cancel()
                    // Release must use the exact key passed to acquire, otherwise the relays stay
                    // held after the block is gone.
                    header2HostEventRelayFactory.release(uniqueId)
                    host2HeaderEventRelayFactory.release(uniqueId)
                },
                presenter,
            ),
            view = view,
        )
    }
}
