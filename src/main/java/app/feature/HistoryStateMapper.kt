/*
 * Implements BlockFactory with a create that ignores both its appearance and ancestor arguments
 * and returns a fresh Node on each call, while the four constructor dependencies are kept as
 * private fields.
 */
package app.feature

import app.component.AncestorInfo
import app.component.Node
import app.component.param.Appearance
import app.gamification.Gamification
import app.image.ImageAdapter
import app.navigation2.BlockFactory
import app.navigation2.EffectDispatcher

class HistoryStateMapper(
    private val featureFactory: FeatureFactoryHolder,
    private val imageAdapter: ImageAdapter,
    private val gamification: Gamification,
    private val navigationDispatcher: EffectDispatcher,
) : BlockFactory {
    override fun create(param: Appearance, ancestorInfo: AncestorInfo): Node {
        // Always yields a node with every property left at its default.
        return Node()
    }
}
