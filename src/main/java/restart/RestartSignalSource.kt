/*
 * Implements RestartController with one shared flow that each request emits into and that
 * getRestartState returns. The no-argument constructor uses a main-thread immediate scope with a
 * supervisor job.
 */
package restart

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class RestartSignalSource(
    private val scope: CoroutineScope,
) : RestartController {

    constructor(): this(CoroutineScope(Dispatchers.Main.immediate + SupervisorJob()))

    private val restartStateFlow: MutableSharedFlow<RestartController.RestartType> =
        MutableSharedFlow()

    override fun getRestartState(): MutableSharedFlow<RestartController.RestartType> =
        restartStateFlow

    override fun requestRestart(restartType: RestartController.RestartType) {
        // The emit is launched because it can suspend; with no replay or buffer, a request made
        // while nothing collects is lost.
        scope.launch { restartStateFlow.emit(restartType) }
    }
}
