/*
 * Layers an optional arguments action and a next navigation scope over a base action, then gives
 * back the merged action paired with the built next step.
 */
package app.priratro.behavior

import pm.tech.core.sdui.config.action.ActionValue
import pm.tech.core.sdui.config.action.mergeActions

class ChainedActionBuilder(
    private val action: ActionValue?,
    private val strict: Boolean,
) : ActionBuilder() {

    private var next: NavigationScope? = null
    private var arguments: ActionValue? = null

    override fun resolve(): ActionValue? = mergeActions(action, arguments)

    override fun withArguments(arguments: ActionValue): ActionBuilder {
        // In strict mode a second call throws; otherwise the newest arguments replace the earlier
        // ones.
        if (strict && this.arguments != null) throw IllegalArgumentException("Arguments is already set")
        this.arguments = arguments
        return this
    }

    override fun withNext(nextAction: NavigationScope): ActionBuilder {
        if (strict && next != null) throw IllegalArgumentException("Next action is already set")
        next = nextAction
        return this
    }

    /**
     * The next scope is built only here; with no next set, the second value is null.
     */
    fun toPair() = resolve() to next?.build()
}
