package restart

import android.app.Application
import app.initializer.AppInitializer
import app.platform.ApplicationLauncher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Carries out each restart that RestartController is asked for (a log-out, a session that could
 * not be refreshed): the session's listeners stop, every Restartable starts over (the tokens, the
 * account info and the phone number are dropped), and the app's navigation starts again from its
 * root when the restart type says so. It collects from process start on.
 */
class RestartHandler(
    private val restartController: RestartController,
    private val restartables: Set<Restartable>,
    private val restartListeners: Set<RestartListener>,
    private val applicationLauncher: ApplicationLauncher,
    private val scope: CoroutineScope,
) : AppInitializer {

    override fun initialize(application: Application) {
        scope.launch {
            restartController.getRestartState().collect { restartType ->
                restartListeners.forEach { it.stop() }
                restartables.forEach { it.restart() }
                if (restartType.shouldRestartApp()) {
                    applicationLauncher.restart()
                }
            }
        }
    }
}
