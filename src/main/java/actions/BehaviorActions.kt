package actions

import app.component.param.Action
import app.component.param.createAction
import pm.tech.core.sdui.config.action.BehaviorConfig

/** The navigation action of this behavior. */
fun BehaviorConfig.asAction(): Action = createAction()

/** The navigation action of this behavior with [args] filled in. */
fun BehaviorConfig.asActionWith(args: Map<String, Any?>): Action = createAction(args)
