/*
 * Implements the BlockFactory contract: create returns a freshly constructed Node, and the six
 * constructor dependencies are stored as private fields.
 */
package pm.tech.block.engagement.smartico_widgets

import app.dravenor.repository.AuthorizedFeatureProvider
import app.dravenor.repository.SmarticoEngagementMapper
import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher
import app.navigation2.RefreshKicker
import app.platform.Clock
import gamification.Gamification

class SmarticoWidgetBlockFactory(
    private val featureFactory: AuthorizedFeatureProvider,
    private val gamification: Gamification,
    private val timeProvider: Clock,
    private val smarticoEngagementMapper: SmarticoEngagementMapper,
    private val refreshKicker: RefreshKicker,
    private val navigationDispatcher: EffectDispatcher
) : BlockFactory {

    /**
     * The expression body makes the inferred return type Node, and each call constructs a new Node
     * with no arguments, reading neither param nor ancestorInfo.
     */
    override fun create(param: Appearance, ancestorInfo: AncestorInfo) = Node()
}
