package app.navigation2

import app.component.param.Action
import app.component.param.Behavior
import app.nav.NavConfigBuilder

interface EffectDispatcher : NavConfigBuilder {

    infix fun emit(action: Action)

    /** The same as [emit], under the name some presenters use. */
    fun action(action: Action) = emit(action)

    /**
     * Takes a behavior that is already built; the extension builds one from a block.
     */
    fun dispatch(behavior: Behavior)

    /** Emits an action built from a config; the same as [emit]. */
    infix fun dispatch(action: Action) = emit(action)
}
