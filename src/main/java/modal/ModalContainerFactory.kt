/*
 * Assembles a modal container from one screen. It creates a back stack seeded with that screen and
 * restored from the build context's saved state, a view over it, a controller that drives it, and
 * the node that renders it. All three share the one back stack instance, so the controller's
 * operations reach what the node shows.
 */
package modal

import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import app.config.ScreenConfigProvider
import app.navigation.ActionDispatcher
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import app.screen.RegularScreenFactory
import pm.tech.core.navigation.entity.Screen
import pm.tech.navigation.implementation.backstack.BackstackContainerNode

class ModalContainerFactory(
    private val navigationManager: ActionDispatcher,
    private val screenConfigProvider: ScreenConfigProvider,
    private val regularScreenFactory: RegularScreenFactory,
) {

    fun createScreen(
        param: Screen,
        buildContext: BuildContext,
    ): Node {
        val backStack = BackStackModel(
            initialElement = BackstackContainerNode.NavTarget(param),
            savedStateMap = buildContext.savedStateMap,
        )

        val view = ModalContainerViewImpl(backStack)

        val controller = ModalContainerController(
            navigationManager = navigationManager,
            backStack = backStack,
            screenConfigProvider = screenConfigProvider,
            view = view,
        )

        // The controller is handed to the node as its only plugin; the view goes to the node as
        // its view as well.
        return ModalContainerNode(
            regularScreenFactory = regularScreenFactory,
            buildContext = buildContext,
            backStack = backStack,
            view = view,
            plugins = listOf(controller),
        )
    }
}
