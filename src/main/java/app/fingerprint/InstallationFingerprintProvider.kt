package app.fingerprint

import android.content.SharedPreferences
import java.util.UUID

/**
 * A random id made on first use and kept in the preferences, so it stays the same until the app's
 * data is cleared.
 */
class InstallationFingerprintProvider(
    private val sharedPreferences: SharedPreferences,
) : FingerprintProvider {

    override val fingerprint: String
        get() = synchronized(this) {
            sharedPreferences.getString(KEY, null) ?: UUID.randomUUID().toString().also { created ->
                sharedPreferences.edit().putString(KEY, created).apply()
            }
        }

    companion object {
        private const val KEY = "installation_fingerprint"
    }
}
