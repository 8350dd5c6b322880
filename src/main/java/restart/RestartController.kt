/*
 * Defines restart requests: requestRestart submits a RestartType and getRestartState streams them;
 * AutoRestart always restarts the app, and ManualRestart restarts only when its flag is true.
 */
package restart

import kotlinx.coroutines.flow.Flow

interface RestartController {
    sealed interface RestartType {
        fun shouldRestartApp(): Boolean

        object AutoRestart : RestartType {
            override fun shouldRestartApp(): Boolean = true
        }

        data class ManualRestart(
            val restartApp: Boolean = true
        ) : RestartType {

            override fun shouldRestartApp(): Boolean = restartApp
        }
    }

    fun getRestartState(): Flow<RestartType>
    fun requestRestart(restartType: RestartType)
}
