package app.updateconfig

/**
 * Debug tooling that a debug build sets up at launch, after the session migration.
 */
interface DebugManager {
    fun init()
}
