package app.navigation2

import app.priratro.behavior.RootBehaviorBuilder

/**
 * Dispatches the behavior that the block builds on the given dispatcher.
 */
fun navigate(dispatcher: EffectDispatcher, block: RootBehaviorBuilder.() -> Unit) {
    dispatcher.dispatch(block)
}
