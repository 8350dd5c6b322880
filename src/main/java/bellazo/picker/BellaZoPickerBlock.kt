/*
 * Builds the odds-format picker node from the formats that the store reports as available. With no
 * formats it returns an empty Node. Otherwise it creates a feature for those formats and a
 * presenter that links the feature, the view, the appearance config and the navigation dispatcher.
 * It returns a Node holding the view, the presenter and a disposal hook that cancels the feature.
 */
package bellazo.picker

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.header.component.Disposable
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.bellazo.BellaZoButtonFactory
import app.bellazo.BellaZoStore
import pm.tech.block.menu.odds_format.picker.BellaZoPickerAppearanceConfig

internal class BellaZoPickerBlock(
    private val featureFactory: BellaZoButtonFactory,
    private val navigationDispatcher: EffectDispatcher,
    private val oddsFormatterRelayImpl: BellaZoStore
) : BlockFactory {

        override fun create(
            param: Appearance,
            ancestorInfo: AncestorInfo
        ): Node {

            val view = BellaZoPickerViewImpl()
            return oddsFormatterRelayImpl.availableOddsFormats.let { availableOddsFormats ->
                if (availableOddsFormats.isEmpty()) {
                    // An empty format list means no feature or presenter is created and the node
                    // carries no view or plugins.
                    Node()
                } else {

                    // Only non-empty lists reach the factory, so the feature always has at least
                    // one format to offer.
                    val feature = featureFactory.create(availableOddsFormats)
                    // The appearance config is cast to BellaZoPickerAppearanceConfig, so any other
                    // config type throws ClassCastException here.
                    val presenter = BellaZoPickerPresenter(
                        feature = feature,
                        view = view,
                        config = param.config as BellaZoPickerAppearanceConfig,
                        navigationDispatcher = navigationDispatcher,
                    )
                    Node(
                        view = view,
                        plugins = listOf(
                            Disposable {
                                // The feature is created per node, so it is cancelled when the
                                // node is disposed.
                                feature.cancel()
                            },
                            presenter
                        )
                    )
                }
            }
        }
    }
