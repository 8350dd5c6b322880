/*
 * Keeps the attribution map as one JSON string in SharedPreferences under a fixed key. getMap
 * returns null when nothing is stored. setMap(null) writes the JSON text null, which decodes back
 * to null.
 */
package analytics.attribution

import android.content.SharedPreferences
import kotlinx.serialization.json.Json

internal class SharedPreferencesAttributionStorage(
    private val appSharedPreferences: SharedPreferences,
    private val json: Json,
) : MapHolder {

    override fun getMap(): Map<String, String>? {
        val jsonString = appSharedPreferences.getString(MARKETING_ATTRIBUTES_KEY, null)
        return jsonString?.let {
            json.decodeFromString<Map<String, String>?>(it)
        }
    }

    override fun setMap(map: Map<String, String>?) {
        // apply() commits to disk asynchronously, so setMap returns before the write finishes.
        appSharedPreferences.edit()
            .putString(MARKETING_ATTRIBUTES_KEY, json.encodeToString(map))
            .apply()
    }

    companion object {
        private const val MARKETING_ATTRIBUTES_KEY = "marketing_attributes"
    }
}
