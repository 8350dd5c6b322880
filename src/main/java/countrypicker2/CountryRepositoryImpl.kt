/*
 * Adapts CountryListProvider to CountryProvider by copying each entry's iso3 and name into a
 * Country.
 */
package countrypicker2

import countrylist.CountryListProvider

internal class CountryRepositoryImpl(
    private val countryListProvider: CountryListProvider
) : CountryProvider {

    /**
     * The getter calls the provider and maps again on every read; nothing is cached.
     */
    override val countries: List<CountryProvider.Country>
        get() = countryListProvider.getCountries().map { country ->
            CountryProvider.Country(
                country.iso3,
                country.name
            )
        }
}
