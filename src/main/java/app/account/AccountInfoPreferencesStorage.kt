/*
 * Keeps the account info JSON as one SharedPreferences string under a single key. Saving null
 * removes the key, so it reads back as null, and the edit block applies asynchronously.
 */
package app.account

import android.content.SharedPreferences
import androidx.core.content.edit

internal class AccountInfoPreferencesStorage(
    private val appSharedPreferences: SharedPreferences,
) : AccountInfoStorage {

    companion object {
        private const val KEY_ACCOUNT_INFO = "account_info"
    }

    override fun saveAccountInfoJson(json: String?) {
        appSharedPreferences.edit {
            putString(KEY_ACCOUNT_INFO, json)
        }
    }

    override fun getAccountInfoJson(): String? {
        return appSharedPreferences.getString(KEY_ACCOUNT_INFO, null)
    }
}
