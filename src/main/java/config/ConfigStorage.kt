package config

/**
 * Keeps the last config the backend sent, as its JSON text.
 */
interface ConfigStorage {
    /**
     * When the stored config was written, in milliseconds; 0 when nothing was stored yet.
     */
    val lastUpdateTime: Long

    fun saveConfig(json: String)

    /**
     * The stored JSON, or null when there is none.
     */
    fun get(): String?
}
