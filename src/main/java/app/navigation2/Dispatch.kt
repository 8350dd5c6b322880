/*
 * Builds a nav config from the builder block, converts it to a behavior, and dispatches it.
 */
package app.navigation2

import app.component.param.toBehavior
import app.priratro.behavior.RootBehaviorBuilder

infix fun EffectDispatcher.dispatch(block: RootBehaviorBuilder.() -> Unit) {
    dispatch(navConfig(block).toBehavior())
}
