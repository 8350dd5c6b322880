/*
 * Keeps the config eTag under one SharedPreferences key; getValue returns null when absent, and
 * setting null removes the entry, written asynchronously through apply.
 */
package configupdate

import android.content.SharedPreferences
import data.holders.StringValueHolder

internal class ETagStorage(
    private val sharedPreferences: SharedPreferences,
) : StringValueHolder {
    override fun getValue(): String? = sharedPreferences.getString(KEY, null)

    override fun setValue(value: String?) {
            sharedPreferences.edit()
                .putString(KEY, value)
                .apply()
        }

    companion object {
        private const val KEY = "config_etag_storagee_tag"
    }
}
