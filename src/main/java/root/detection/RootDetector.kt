/*
 * Contract for running a root check, plus the presenter's warning dependencies.
 */
package root.detection

interface RootDetector {
    suspend fun checkRoot()

    /** Контракт зависимостей presenter'а. */
    data class Dependencies(
        val rootWarningMessage: String?
    )
}
