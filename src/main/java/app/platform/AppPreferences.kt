/*
 * Implements SharedPreferences by passing each call to the private "app" preferences file, which
 * is opened only when the first call reaches it.
 */
package app.platform

import android.content.Context
import android.content.SharedPreferences

/** [SharedPreferences] that lazily opens the "app" preferences and delegates to them. */
class AppPreferences(context: Context) : SharedPreferences {

    /**
     * Kotlin's lazy is synchronized by default, so concurrent first calls open the preferences
     * once, and construction never calls getSharedPreferences.
     */
    private val prefsLazy: Lazy<SharedPreferences> = lazy { openPrefs(context) }

    private fun prefs(): SharedPreferences = prefsLazy.value

    companion object {
        /**
         * MODE_PRIVATE limits the file to this app, and the same name returns the same shared
         * instance within the process.
         */
        private fun openPrefs(context: Context): SharedPreferences =
            context.getSharedPreferences("app", Context.MODE_PRIVATE)
    }

    override fun getAll(): MutableMap<String, *> = prefs().all
    override fun getString(key: String?, defValue: String?): String? = prefs().getString(key, defValue)
    override fun getStringSet(key: String?, defValues: MutableSet<String>?): MutableSet<String>? =
        prefs().getStringSet(key, defValues)
    override fun getInt(key: String?, defValue: Int): Int = prefs().getInt(key, defValue)
    override fun getLong(key: String?, defValue: Long): Long = prefs().getLong(key, defValue)
    override fun getFloat(key: String?, defValue: Float): Float = prefs().getFloat(key, defValue)
    override fun getBoolean(key: String?, defValue: Boolean): Boolean = prefs().getBoolean(key, defValue)
    override fun contains(key: String?): Boolean = prefs().contains(key)
    /**
     * Edits write to the underlying preferences, so their changes are seen through this wrapper
     * and by anything else reading the "app" file.
     */
    override fun edit(): SharedPreferences.Editor = prefs().edit()
    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        prefs().registerOnSharedPreferenceChangeListener(listener)
    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) =
        prefs().unregisterOnSharedPreferenceChangeListener(listener)
}
