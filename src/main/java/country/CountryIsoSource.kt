package country

/**
 * The user's country as an ISO 3166 alpha-2 code, upper case; empty when it is not known.
 */
interface CountryIsoSource {
    val countryIso2: String
}
