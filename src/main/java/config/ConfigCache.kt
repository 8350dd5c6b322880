/*
 * Keeps a config JSON string in a file under the app data directory and stores the clock time of
 * each save in shared preferences; get returns null when the file can't be read, and
 * lastUpdateTime is 0 before any save.
 */
package config

import android.content.Context
import android.content.SharedPreferences
import app.platform.Clock
import java.io.File

/**
 * Caches config in a file and keeps the time of its last update.
 */
class ConfigCache(
    context: Context,
    private val sharedPreferences: SharedPreferences,
    private val timeProvider: Clock
) : ConfigStorage {
    private val configDir = File(context.applicationInfo.dataDir).resolve("config")
    private val configFile = configDir.resolve("config.json")

    private fun saveUpdateTime(time: Long) {
        sharedPreferences.edit().putLong(LAST_UPDATE_TIME_KEY, time).apply()
    }

    override val lastUpdateTime: Long
        get() = sharedPreferences.getLong(LAST_UPDATE_TIME_KEY, 0)

    override fun saveConfig(json: String) {
        configFile.also {
            it.parentFile?.mkdirs()
        }.writeText(json)

        // Reached only if the write didn't throw, so a failed write keeps the previous update
        // time.
        saveUpdateTime(timeProvider.currentTimeMillis())
    }

    override fun get(): String? = runCatching { configFile.readText() }.getOrNull()

    companion object {
        private const val LAST_UPDATE_TIME_KEY = "config_cache_storage_last_update_time"
    }
}
