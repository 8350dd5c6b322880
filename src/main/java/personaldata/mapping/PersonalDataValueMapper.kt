/*
 * Turns raw personal-data values into display text. Fields marked as ISO3 country codes are
 * replaced by the country name from the provider; every other field, including ids missing from
 * the params, passes through unchanged.
 */
package personaldata.mapping

import countries.CountryListProvider
import pm.tech.block.view_personal_data.ViewPersonalDataAppearanceConfig

internal class PersonalDataValueMapper(
    private val params: Params,
    private val countryListProvider: CountryListProvider
) : ValueMapper {

    /**
     * The map is built on the first lookup of a country field and then reused. When codes are
     * duplicated, associate keeps the last entry's name.
     */
    private val countryMap: Lazy<Map<String, String>> = lazy(::buildCountryMap)

    data class Params(
        val fieldsType: Map<String,ViewPersonalDataAppearanceConfig.Item.AccountInfo.ValueSourceType?>
    )

    override fun resolveValue(
        id: String,
        value: String
    ): String {
        return when (params.fieldsType[id]) {
            ViewPersonalDataAppearanceConfig.Item.AccountInfo.ValueSourceType.COUNTRY_ISO3_CODE -> {
                // A code with no matching country falls back to the raw value instead of an empty
                // string.
                getCountryMap()[value] ?: value
            }

            else -> value
        }
    }

    private fun buildCountryMap(): Map<String, String> {
        return countryListProvider.getCountries()
            .associate { entry ->
                entry.code to entry.name
            }
    }

    private fun getCountryMap() = countryMap.value
}
