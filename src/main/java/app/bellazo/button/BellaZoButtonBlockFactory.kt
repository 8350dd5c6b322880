/*
 * Builds the node for one BellaZo button block. It casts the appearance config, then creates a
 * view, a feature built from the config's available formats, and a presenter that links them to
 * navigation and to the BellaZo store. The returned node carries the view and two plugins: a
 * Disposable that cancels the feature, and the presenter.
 */
package app.bellazo.button

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.bellazo.BellaZoButtonFactory
import app.bellazo.BellaZoStore
import pm.tech.block.menu.odds_format.button.BellaZoButtonAppearanceConfig

public class BellaZoButtonBlockFactory(
    private val featureFactory: BellaZoButtonFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val oddsFormatterRelayImpl: BellaZoStore
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // An unchecked cast: a config of any other type throws ClassCastException here, before any
        // view or feature exists.
        val config: BellaZoButtonAppearanceConfig = param.config as BellaZoButtonAppearanceConfig
        val viewImpl = BellaZoButtonViewImpl()
        // Each call builds its own feature, so every block instance has separate state.
        val feature = featureFactory.create(config.availableFormats)

        val presenter = BellaZoButtonPresenter(
            feature = feature,
            view = viewImpl,
            config = config,
            navigationDispatcher = navigationDispatcher,
            relayEmitter = oddsFormatterRelayImpl,
        )

        // The feature is only cancelled through the Disposable plugin, so it must stay in this
        // list.
        return Node(
            plugins = listOf(
                Disposable { feature.cancel() },
                presenter
            ),
            view = viewImpl
        )
    }
}
