package country

/**
 * The country the telephony network reports, read through the country source.
 */
class UserCountryByTelephonyProvider(
    private val countrySource: CountryIsoSource,
) {
    fun provide(): String = countrySource.countryIso2
}
