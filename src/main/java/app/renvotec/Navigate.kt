package app.renvotec

import app.navigation2.EffectDispatcher
import app.navigation2.dispatch
import app.priratro.behavior.RootBehaviorBuilder

/** Dispatches the navigation that [block] builds. */
internal fun navigate(dispatcher: EffectDispatcher, block: RootBehaviorBuilder.() -> Unit) = dispatcher.dispatch(block)
