package pm.tech.core.sdui.config.action

import app.navigation.screens.AppScreen
import app.priratro.behavior.ActionBuilder
import app.priratro.behavior.NavigationScope

/** Opens [screen] on top of the current one. */
internal fun NavigationScope.navigateToScreen(screen: AppScreen): ActionBuilder = pushScreen(screenId = screen)
