/*
 * Defines a source of countries, each holding iso3 and name strings.
 */
package countrypicker2

interface CountryProvider {

    val countries: List<Country>

    data class Country(
        val iso3: String,
        val name: String
    )
}
