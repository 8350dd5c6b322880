package country

/**
 * Where the user's country comes from: its ISO 3166-1 alpha-2 code in upper case, or an empty
 * string when it is not known.
 */
interface CountryIsoSource {
    val countryIso2: String
}
