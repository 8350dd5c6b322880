package app.country

import android.content.Context
import country.CountryCodeProvider

/**
 * Makes the country provider that reads the network's country from the telephony service, or the
 * forced country of the params.
 */
class CountryCodeProviderFactory(
    private val context: Context,
) {
    fun create(params: CountryCodeProvider.Params): CountryProvider = CountryCodeProvider(context, params)
}
