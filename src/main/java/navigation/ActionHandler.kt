package navigation

import app.component.param.Behavior

/**
 * Something on the navigation path that takes behaviors from the dispatcher: the root, a tab
 * container, a back stack, a modal or a bottom sheet. The dispatcher offers each behavior to its
 * handlers in turn until one returns Handled.
 */
interface ActionHandler {

    /**
     * Named in the log when no handler took a behavior.
     */
    val name: String get() = javaClass.simpleName

    suspend fun handleAction(behavior: Behavior): Result

    enum class Result {
        Handled,
        Unhandled,
    }
}
