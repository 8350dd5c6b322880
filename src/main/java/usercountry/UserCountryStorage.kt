package usercountry

import android.content.SharedPreferences
import data.holders.TokenHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The user's country as the backend last told it (by the user's IP), kept across launches; null
 * until it is first told.
 */
class UserCountryStorage(
    private val preferences: SharedPreferences,
) : TokenHolder {

    private val country = MutableStateFlow(preferences.getString(KEY_USER_COUNTRY, null))

    override fun getState(): StateFlow<String?> = country

    override fun setToken(str: String) {
        preferences.edit().putString(KEY_USER_COUNTRY, str).apply()
        country.value = str
    }

    /**
     * The stored country, or empty when none is stored.
     */
    override fun getLabel(): String = country.value.orEmpty()

    private companion object {
        const val KEY_USER_COUNTRY = "user_country_by_ip"
    }
}
