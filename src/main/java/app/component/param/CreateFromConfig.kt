package app.component.param

import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * The action of a behavior config, called with the config as its first argument.
 */
fun createAction(
    config: BehaviorConfig,
    args: Map<String, Any?>? = null,
): Action = config.createAction(args)

/** The action of a behavior config with parameters for the screen it opens. */
@JvmName("createActionWith")
fun createAction(
    rawAction: BehaviorConfig,
    extraParameters: Map<String, Any?>,
): Action = rawAction.createAction(extraParameters)

fun createBehavior(
    config: BehaviorConfig,
    args: Map<String, Any?>? = null,
    configRoot: BehaviorConfig? = null,
): Behavior = config.createBehavior(args, configRoot)
