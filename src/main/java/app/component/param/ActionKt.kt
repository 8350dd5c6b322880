/*
 * Builds Action values either from a navigation config's resolved template and argument values, or
 * directly from a behavior config plus optional arguments.
 */
package app.component.param

import app.nav.BehaviorNavConfig
import app.nav.argumentValues
import app.nav.resolvedTemplate
import pm.tech.core.sdui.config.action.BehaviorConfig

fun BehaviorNavConfig.toAction(): Action {
    return Action(resolvedTemplate, argumentValues)
}

fun BehaviorConfig.createAction(
    args: Map<String, Any?>? = null,
): Action {
    return Action(this, args)
}
