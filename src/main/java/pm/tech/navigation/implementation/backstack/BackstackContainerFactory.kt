/*
 * Builds a back-stack container node for one screen. The back stack starts with that screen as its
 * initial target and is restored from the build context's saved state, and the interactor and the
 * node get the same back stack instance.
 */
package pm.tech.navigation.implementation.backstack

import com.bumble.appyx.core.modality.BuildContext
import app.navigation.ActionDispatcher as NavigationManager
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import com.bumble.appyx.core.node.Node
import pm.tech.core.navigation.entity.Screen
import pm.tech.core.sdui.guard.GuardProcessor as GuardManager
import app.config.ScreenConfigProvider
import app.screen.RegularScreenFactory

class BackstackContainerFactory(
    private val navigationManager: NavigationManager,
    private val screenConfigProvider: ScreenConfigProvider,
    private val regularScreenFactory: RegularScreenFactory,
    private val guardManager: GuardManager
) {

  fun create(param: Screen, buildContext: BuildContext): Node {
    val backStack = BackStackModel(
      BackstackContainerNode.NavTarget(param),
      buildContext.savedStateMap,
    )
    // Because the back stack is shared, operations the interactor applies change what the node
    // shows.
    val interactor = BackStackContainerInteractor(
        navigationManager,
        backStack,
        screenConfigProvider,
        guardManager
    )
    return BackstackContainerNode(
        buildContext = buildContext,
        backStack = backStack,
        regularScreenFactory = regularScreenFactory,
        plugins = listOf(interactor)
    )
  }
}
