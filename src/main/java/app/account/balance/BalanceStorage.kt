/*
 * Stores one nullable balance string in SharedPreferences under a fixed key; reading returns null
 * when nothing is stored.
 */
package app.account.balance

import android.content.SharedPreferences

class BalanceStorage(
    private val preferences: SharedPreferences,
) : EventsFeature {
    override fun getBalance(): String? {
        return preferences.getString(KEY, null)
    }

    override fun setBalance(balance: String?) {
        preferences.edit().putString(KEY, balance).apply()
    }

    companion object {
        private const val KEY = "balance_key"
    }
}
