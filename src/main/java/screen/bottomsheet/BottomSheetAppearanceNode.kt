/*
 * A parent node whose children come from a permanent nav model of appearance arguments. Each child
 * node is built on demand by passing its nav target, the screen's extras and the child's build
 * context to the appearance factory.
 */
package screen.bottomsheet

import app.navigation.AppearanceFactory
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import com.bumble.appyx.core.plugin.Plugin
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.navigation.entity.Screen

class BottomSheetAppearanceNode(
    private val appearanceFactory: AppearanceFactory,
    private val screen: Screen,
    buildContext: BuildContext,
    blockNavModel: PermanentNavModel<AppearanceArgs>,
    view: ParentNodeView<AppearanceArgs>,
    plugins: List<Plugin>,
) : ParentNode<AppearanceArgs>(
    navModel = blockNavModel,
    buildContext = buildContext,
    view = view,
    plugins = plugins,
) {
    /**
     * The same screen extras go to every child, so children differ only by their nav target.
     */
    override fun resolve(navTarget: AppearanceArgs, buildContext: BuildContext): Node {
        return appearanceFactory.create(
            navTarget,
            screen.extras,
            buildContext,
        )
    }
}
