/*
 * Builds the list node for a side-effect block by pairing a fresh view with a BlockFeature shared
 * through FeatureRegistry under the ancestor identifier and the fixed key "sideEffectFeature". The
 * feature is wired to a host-effect observer obtained for the ancestor key. Its canceller releases
 * that same key, so observer lifetime follows the registry entry.
 */
package app.block.presenter

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import pm.tech.block.side_effect.SideEffectAppearanceConfig
import bounty.button.ButtonEntityAdapter
import hosteffect.HostEffectRelayFactory
import registry.FeatureRegistry

class SideEffectBlockFactory(
    private val host2SideEffectRelayFactory: HostEffectRelayFactory,
    private val featureFactory: SideEffectFeaturesFactory,
    private val buttonAdapter: ButtonEntityAdapter,
) : BlockFactory {

    private fun createFeature(s: String): BlockFeature {
        val observer = host2SideEffectRelayFactory.observerFor(s)
        val sideEffectFeatures = featureFactory.create(observer)
        return sideEffectFeatures.createFeature()
    }

    private fun cancelFeature(s: String, it: BlockFeature) {
        // The feature is cancelled first, so its collection stops before the observer for this key
        // is released.
        it.cancel()
        host2SideEffectRelayFactory.release(s)
    }

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val s = ancestorInfo.ancestorKey
        // The cast throws ClassCastException when the appearance carries any other config type.
        val config = param.config as SideEffectAppearanceConfig
        val view = SideEffectViewImpl()
        val feature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "sideEffectFeature",
            factory = { createFeature(s) },
            canceller = { cancelFeature(s, it) }
        )
        return Node(BlockPresenter(feature, view, config, buttonAdapter).let(::listOf), listItemNodeView = view)
    }
}
