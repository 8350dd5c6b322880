/*
 * Stores one set of request parameters under a single preference key, writing them as JSON on save
 * and reading them back on each access of the property.
 */
package configupdate

import android.content.SharedPreferences
import kotlinx.serialization.json.Json
import pm.tech.core.utils.update.managers.config_update_manager.storage.LastConfigRequestStorage

/**
 * Keeps the parameters as JSON in the given preferences. Unreadable JSON counts as none stored.
 */
internal class LastConfigRequestStorageImpl(
    private val sharedPreferences: SharedPreferences,
    private val json: Json,
) : LastConfigRequestStorage {

    /**
     * Null when the key is absent, because the let is skipped, or when decoding throws, which
     * runCatching turns into null.
     */
    override val configRequestParams: LastConfigRequestStorage.ConfigRequestParams?
        get() = sharedPreferences.getString(KEY, null)?.let { stored ->
            runCatching {
                json.decodeFromString(LastConfigRequestStorage.ConfigRequestParams.serializer(), stored)
            }.getOrNull()
        }

    override fun save(params: LastConfigRequestStorage.ConfigRequestParams) {
        // Each save overwrites the one before, and apply writes to disk in the background.
        sharedPreferences.edit()
            .putString(KEY, json.encodeToString(LastConfigRequestStorage.ConfigRequestParams.serializer(), params))
            .apply()
    }

    companion object {
        private const val KEY = "last_config_request_params"
    }
}
