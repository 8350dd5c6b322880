/*
 * Turns a restart request into a Unit signal on a shared flow, emitted from the application scope.
 */
package app.navigation

import app.platform.ApplicationLauncher
import app.platform.DefaultScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class SignalEmitter(private val applicationCoroutineScope: DefaultScope) :
    ApplicationLauncher {

    /**
     * With default settings there is no replay, so a signal emitted while nothing collects is not
     * kept for later collectors.
     */
    val flow: MutableSharedFlow<Unit> = MutableSharedFlow()

    override fun restart() {
        applicationCoroutineScope.launch {
            flow.emit(Unit)
        }
    }
}
