package config

/**
 * Keeps the last downloaded app config as raw JSON, with the time it was saved.
 */
interface ConfigStorage {
    /**
     * Milliseconds of the last save; 0 when nothing was saved yet.
     */
    val lastUpdateTime: Long

    fun saveConfig(json: String)

    /**
     * The saved JSON, or null when there is none.
     */
    fun get(): String?
}
