/*
 * Base for guard checks where each subclass reports its guard type and an allowed verdict, and
 * emitCurrentState publishes that verdict to flow collectors on the supplied scope.
 */
package pm.tech.core.sdui.guard

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import pm.tech.core.sdui.guard.GuardConfig.GuardType as Type

abstract class GuardProvider(
    private val coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate),
) {
    /**
     * With no replay, only collectors already subscribed receive each emitted verdict.
     */
    private val mutableFlow = MutableSharedFlow<Boolean>()
    val flow: SharedFlow<Boolean> = mutableFlow

    abstract val type: Type

    abstract fun isAllowed(): Boolean

    fun emitCurrentState() {
        coroutineScope.launch { mutableFlow.emit(isAllowed()) }
    }
}
