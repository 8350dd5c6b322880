package pm.tech.core.sdui.config.action

import app.priratro.behavior.ActionBuilder
import app.priratro.behavior.NavigationScope
import app.priratro.behavior.RootBehaviorBuilder

/** Chains the behavior that [block] builds after this one. */
internal fun ActionBuilder.nextAction(block: NavigationScope.() -> Unit): ActionBuilder =
    withNext(RootBehaviorBuilder(null).apply(block))
