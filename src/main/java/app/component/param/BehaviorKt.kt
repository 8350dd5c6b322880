/*
 * Builds Behavior values from a navigation config or from a behavior config, merging argument maps
 * and choosing the follow-up config.
 */
package app.component.param

import app.nav.BehaviorNavConfig
import app.nav.argumentValues
import app.nav.resolvedTemplate
import app.nav.resolvedTemplateRoot
import pm.tech.core.sdui.config.action.BehaviorConfig

fun BehaviorNavConfig.toBehavior(): Behavior {
    return Behavior(resolvedTemplate, argumentValues, resolvedTemplateRoot)
}

fun BehaviorConfig.createBehavior(
    args: Map<String, Any?>? = null,
    configRoot: BehaviorConfig? = null,
): Behavior {
    // Map plus lets args win on duplicate keys: arguments {a=1,b=2} with args {a=9} gives
    // {a=9,b=2}; if arguments is null, args is used as is, even when null.
    val newArguments =
        arguments?.let { it + args.orEmpty() } ?: args
    // The config's own nextAction takes priority, and configRoot is only the fallback.
    val nextAction =
        nextAction ?: configRoot

    return Behavior(this, newArguments, nextAction)
}
