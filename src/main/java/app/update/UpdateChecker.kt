/*
 * Update-check results: idle, or an available download path with force flag.
 */
package app.update

interface UpdateChecker : UpdateCheckable {

    sealed interface UpdateState {
        data object Idle : UpdateState
        data class Available(
            val downloadAppPath: String,
            val isForce: Boolean,
        ) : UpdateState
    }
}
