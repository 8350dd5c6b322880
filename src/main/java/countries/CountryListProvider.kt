package countries

import java.util.Locale
import java.util.MissingResourceException

/**
 * The countries the device knows, each by its ISO 3166 alpha-3 code, named in the app's language,
 * sorted by name.
 */
class CountryListProvider {

    data class Country(val code: String, val name: String) {
        val iso3: String get() = code

        /** The code, as the key a picker field is given. */
        val key: String get() = code
    }

    fun getCountries(): List<Country> {
        val language = Locale.getDefault()
        return Locale.getISOCountries().mapNotNull { iso2 ->
            val locale = Locale("", iso2)
            val iso3 = try {
                locale.isO3Country
            } catch (e: MissingResourceException) {
                return@mapNotNull null
            }
            Country(iso3, locale.getDisplayCountry(language))
        }.sortedBy { it.name }
    }

    fun countries(): List<Country> = getCountries()
}
