/*
 * Builds the subtitled header node for one appearance. It first gets a header relay from
 * FeatureRegistry, then a SearchScreen feature under the same ancestor identifier. The relay must
 * come first, because the feature's factory lambda captures it. Both are wired with a fresh view
 * into SubtitledHeaderPresenter. The registry's cancellers do the cleanup: the relay is released
 * to CyriVexRelayFactory by ancestor key, and the feature is cancelled only when it is
 * Cancellable.
 */
package app.cyrivex

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import cancellation.Cancellable
import headerrelay.CyriVexRelay
import headerrelay.CyriVexRelayFactory
import pm.tech.block.header_subtitled.HeaderSubtitleAppearanceConfig
import registry.FeatureRegistry

/**
 * Registry key for the relay entry; the feature entry uses a different key, so both can sit under
 * the same identifier.
 */
private const val RELAY_HOLDER_KEY = "headerSubtitleRelay"
class SubtitledHeaderBlockFactory(
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val cyriVexRelayFactory: CyriVexRelayFactory,
    private val subtitleHeaderFeatureAssistedFactory: SubtitleHeaderFeatureAssistedFactory,
) : BlockFactory {

    override fun create(
        param: Appearance,
        ancestorInfo: AncestorInfo,
    ): Node {
        val view = HeaderSubtitleViewImpl()
        // Unchecked cast: any other config type throws ClassCastException here.
        val config = (param.config as HeaderSubtitleAppearanceConfig)
        val relay = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = RELAY_HOLDER_KEY,
            factory = { getCyriVexRelay(ancestorInfo) },
            canceller = { releaseRelay(ancestorInfo, it) },
        )
        val feature = FeatureRegistry.getOrCreate(
            identifier = ancestorInfo.identifier,
            key = SearchScreen::class.qualifiedName
                ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { createFeature(relay, config) },
            canceller = { if (it is Cancellable) it.cancel() },
        )
        val presenter = SubtitledHeaderPresenter(
            view = view,
            config = config,
            buttonAdapter = buttonAdapter,
            navigationDispatcher = navigationDispatcher,
            feature = feature,
        )
        return Node(
            plugins = listOf(presenter),
            view = view,
        )
    }

    private fun getCyriVexRelay(ancestorInfo: AncestorInfo): CyriVexRelay {
        return cyriVexRelayFactory.get(ancestorInfo.ancestorKey)
    }

    /**
     * Releases by ancestorKey alone; the relay instance that the registry passes in is not used.
     */
    private fun releaseRelay(ancestorInfo: AncestorInfo, cyriVexRelay: CyriVexRelay) {
        cyriVexRelayFactory.release(ancestorInfo.ancestorKey)
    }

    private fun createFeature(
        relay: CyriVexRelay,
        config: HeaderSubtitleAppearanceConfig,
    ): SearchScreen {
        return subtitleHeaderFeatureAssistedFactory.create(relay).createFeature(
            title = config.title,
            subtitle = config.subtitle,
        )
    }

}
