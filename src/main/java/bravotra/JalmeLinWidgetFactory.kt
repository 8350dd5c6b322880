/*
 * Builds the list node for an integrated widget block. It casts the block's appearance config and
 * creates one view. It then takes a widget feature, a state feature and a side-effect relay from
 * FeatureRegistry, each under the ancestor's identifier with a fixed key. All of these, with the
 * navigation dispatcher and refresh kicker, go to a single JalmeLinWidgetPresenter, which is the
 * node's only plugin. The same view instance is also the node's list item view, so the presenter
 * and the node share one object.
 */
package bravotra

import app.bravotra.JalmeLinFactory
import app.bravotra.JalmeLinLoaderFactory
import app.bravotra.JalmeLinSource
import app.bravotra.BravotraState
import cancellation.Cancellable
import app.component.AncestorInfo
import app.component.Node
import app.effects.Gateway
import app.effects.Resolver
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.component.param.Appearance
import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetAppearanceConfig
import pm.tech.block.integrated.bravotra_bonus_widget.IntegratedJalmeLinWidgetViewImpl
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidget
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetFeature
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidgetPresenter
import registry.FeatureRegistry

class JalmeLinWidgetFactory(
    private val widgetFeatureFactory: JalmeLinWidgetFeature,
    private val jalmeLinAssistedFactory: JalmeLinFactory,
    private val jalmeLinLoaderAssistedFactory: JalmeLinLoaderFactory,
    private val viewStateMapperFactory: JalmeLinWidgetStateMapperFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker,
    private val sideEffectRelayFactory: Gateway,
) : BlockFactory {

    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        val ancestorKey = ancestorInfo.ancestorKey
        // String concatenation used only as the relay's debug tag; ancestorKey "feed" with this
        // factory's hash 17 and a config hash 42 gives "feed1742", so the tag changes with both
        // the factory instance and the config.
        val featureKey = ancestorKey + hashCode() + param.config.hashCode()
        // Unchecked cast: any other config type throws ClassCastException before anything is
        // requested from the registry.
        val config = param.config as IntegratedJalmeLinWidgetAppearanceConfig
        val view = IntegratedJalmeLinWidgetViewImpl()
        // The canceller cancels the stored instance only if it implements Cancellable; instances
        // of other types are left as they are.
        val widgetFeature: JalmeLinWidget = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "bravotra_widget",
            factory = ::createWidgetFeature,
            canceller = { if (it is Cancellable) it.cancel() },
        )
        val jalmeLinFeature: BravotraState = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "bravotra_bonus",
            factory = ::createJalmeLinFeature,
            canceller = { if (it is Cancellable) it.cancel() },
        )
        val stateMapper = viewStateMapperFactory.create(config)
        // The trailing lambda hands the relay to handleSideEffect, which only logs ancestorKey
        // through the gateway.
        val sideEffectRelay: Resolver = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = "sideEffectRelay",
            factory = { createSideEffectRelay(sideEffectRelayName = ancestorKey, debugTag = featureKey) }
        ) { handleSideEffect(sideEffectRelay = it, sideEffectRelayName = ancestorKey) }
        return Node(
            plugins = listOf(
                JalmeLinWidgetPresenter(
                    bravotraFeature = jalmeLinFeature,
                    widgetFeature = widgetFeature,
                    view = view,
                    viewStateMapper = stateMapper,
                    navigationDispatcher = navigationDispatcher,
                    refreshKicker = refreshKicker,
                    sideEffectRelay = sideEffectRelay,
                    config = config,
                ),
            ),
            listItemNodeView = view,
        )
    }

    private fun createWidgetFeature(): JalmeLinWidget {
        return widgetFeatureFactory.createWidget()
    }

    private fun createJalmeLinFeature(): BravotraState {
        // Chains two factories: a loader for a JalmeLinRequest built with null is passed to the
        // assisted factory, whose createFeature is also called with null.
        return jalmeLinAssistedFactory.create(jalmeLinLoaderAssistedFactory.create(JalmeLinSource.JalmeLinRequest(null))).createFeature(null)
    }

    private fun createSideEffectRelay(sideEffectRelayName: String, debugTag: String): Resolver =
        sideEffectRelayFactory.open(sideEffectRelayName, debugTag)

    private fun handleSideEffect(sideEffectRelay: Resolver, sideEffectRelayName: String) {
        sideEffectRelayFactory.log(sideEffectRelayName)
    }
}
