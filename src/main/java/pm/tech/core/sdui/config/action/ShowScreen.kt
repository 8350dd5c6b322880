package pm.tech.core.sdui.config.action

import app.navigation.screens.AppScreen
import app.priratro.behavior.ActionBuilder
import app.priratro.behavior.NavigationScope

/** Opens [screenId] over the current screen. */
internal fun NavigationScope.showScreen(screenId: AppScreen): ActionBuilder = pushScreen(screenId)
