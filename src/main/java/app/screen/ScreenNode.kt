/*
 * Appyx parent node for one screen: it turns each navigation target into a child node through
 * AppearanceFactory, which also receives the screen's extras. Its mutable pageIndex is read by
 * ScreenPresenter whenever a scroll-aware child starts.
 */
package app.screen

import app.navigation.AppearanceFactory
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.NavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import com.bumble.appyx.core.plugin.Plugin
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.navigation.entity.Screen

class ScreenNode(
    buildContext: BuildContext,
    private val appearanceFactory: AppearanceFactory,
    private val screen: Screen,
    navModel: NavModel<AppearanceArgs, *>,
    plugins: List<Plugin>,
    view: ParentNodeView<AppearanceArgs>
) : ParentNode<AppearanceArgs>(
    navModel = navModel,
    buildContext = buildContext,
    view = view,
    plugins = plugins
) {

    var pageIndex: Int = 0

    /**
     * Appyx calls this for each target in the nav model, and every child gets the same
     * screen.extras.
     */
    override fun resolve(
        navTarget: AppearanceArgs,
        buildContext: BuildContext
    ): Node = appearanceFactory.create(navTarget, screen.extras, buildContext)
}
