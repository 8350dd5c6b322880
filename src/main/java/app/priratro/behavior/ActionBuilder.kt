package app.priratro.behavior

import pm.tech.core.sdui.config.action.ActionValue

/**
 * Collects the arguments of a bound behavior and the scope of the behavior chained after it.
 */
abstract class ActionBuilder {

    /**
     * The arguments bound so far, or null when none were given.
     */
    abstract fun resolve(): ActionValue?

    abstract fun withArguments(arguments: ActionValue): ActionBuilder

    abstract fun withNext(nextAction: NavigationScope): ActionBuilder
}
