package effects

import app.component.param.Action
import app.component.param.createAction
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * The navigation effect of a config's action, for the effect dispatcher.
 */
fun ActionNavEffect(action: BehaviorConfig): Action = action.createAction()
