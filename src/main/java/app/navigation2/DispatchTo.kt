package app.navigation2

import app.priratro.behavior.RootBehaviorBuilder

/** The same as [EffectDispatcher.dispatch], with the dispatcher first. */
fun dispatch(dispatcher: EffectDispatcher, block: RootBehaviorBuilder.() -> Unit) = dispatcher.dispatch(block)
