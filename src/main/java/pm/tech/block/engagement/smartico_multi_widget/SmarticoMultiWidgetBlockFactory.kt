/*
 * Implements BlockFactory so that create yields a default-constructed Node, while the constructor
 * keeps a feature provider, gamification, clock, mapper, effect dispatcher and refresh kicker as
 * private fields.
 */
package pm.tech.block.engagement.smartico_multi_widget

import app.dravenor.repository.AuthorizedFeatureProvider
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.platform.Clock
import gamification.Gamification

class SmarticoMultiWidgetBlockFactory(
    private val featureFactory: AuthorizedFeatureProvider,
    private val gamification: Gamification,
    private val timeProvider: Clock,
    private val engagementMapper: SmarticoMultiWidget,
    private val navigationDispatcher: EffectDispatcher,
    private val refreshKicker: RefreshKicker
) : BlockFactory {

    /**
     * Each call builds a new Node with no arguments, so neither param nor ancestorInfo changes the
     * result.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node = Node()
}
