/*
 * Resolves an uppercase country code, preferring a configured forced value, then the telephony
 * network country, and otherwise an empty string.
 */
package country

import android.content.Context
import android.telephony.TelephonyManager

class CountryCodeProvider(
    private val context: Context,
    private val params: Params,
) : CountryIsoSource {

    data class Params(val forcedCountryIso2: String?)

    override val countryIso2: String
        get() {
            val forced = params.forcedCountryIso2
            if (forced != null) return forced.uppercase()

            return readTelephonyCountry()?.uppercase() ?: ""
        }

    private fun readTelephonyCountry(): String? =
        runCatching {
            val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
            tm?.networkCountryIso?.uppercase()
        }.getOrNull()
}
