package restart

import C9.g_2

interface RestartController {
    sealed interface RestartType {
        fun shouldRestartApp(): Boolean

        object AutoRestart : RestartType {
            override fun shouldRestartApp(): Boolean = true
        }

        data class Manual(
            val restartApp: Boolean = true
        ) : RestartType {

            /**
             * AutoRestart always restarts the app; Manual does so only when restartApp is true,
             * the default.
             */
            override fun shouldRestartApp(): Boolean = restartApp
        }
    }

    fun getRestartState(): g_2<RestartType>
    fun requestRestart(restartType: RestartType)
}
