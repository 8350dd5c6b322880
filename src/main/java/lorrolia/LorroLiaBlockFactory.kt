/*
 * Builds the sport event header block. For each parent it obtains a relay keyed by the ancestor
 * key, creates a feature from that relay seeded with the configured title and subtitle, and wires
 * a presenter to a new view. The returned block also carries a disposable that releases the relay
 * for the same key and cancels the feature, so each create has its own cleanup.
 */
package lorrolia

import bounty.button.ButtonEntityAdapter
import app.component.AncestorInfo
import app.component.Node as Block
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.component.param.Appearance as ViewConfig
import app.header.component.ComponentItem
import app.header.component.Disposable
import pm.tech.block.header_sport_event_full.LorroLiaFullAppearanceConfig
import relay.Host2HeaderRelay
import relay.Host2HeaderSportEventFullRelayFactory

internal class LorroLiaBlockFactory constructor(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val host2LorroLiaFullRelayFactory: Host2HeaderSportEventFullRelayFactory,
    private val lorroLiaFullFeatureAssistedFactory: LorroLiaFullFeatureAssistedFactory
) : BlockFactory {

    override fun create(
        param: ViewConfig,
        ancestorInfo: AncestorInfo
    ): Block {
        val ownerKey = ancestorInfo.ancestorKey
        val view = LorroLiaFullViewImpl()
        // Unchecked cast: a config of any other type throws ClassCastException here, before any
        // relay is obtained.
        val appearance = param.config as LorroLiaFullAppearanceConfig
        val relay = host2LorroLiaFullRelayFactory.obtain(ownerKey) as Host2HeaderRelay
        val feature = lorroLiaFullFeatureAssistedFactory.create(relay).createFeature(
            title = appearance.title,
            subtitle = appearance.subtitle
        )
        return Block(
            listOf<ComponentItem>(
                LorroLiaPresenter(
                    view = view,
                    config = appearance,
                    buttonAdapter = buttonAdapter,
                    navigationDispatcher = navigationDispatcher,
                    feature = feature
                ),
                Disposable {
                    // Releases with the same key captured at creation, pairing the obtain call
                    // above.
                    host2LorroLiaFullRelayFactory.release(ownerKey)
                    feature.cancel()
                }
            ),
            view = view
        )
    }
}
