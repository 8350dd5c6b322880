package pm.tech.block.country_picker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig

/**
 * The searchable country list. countrySelectedAction runs once a country is picked; the empty
 * state's title is a format string that takes the search query.
 */
@Serializable
@SerialName("countryPicker")
data class CountryPickerAppearanceConfig(
    override val id: String,
    val searchFieldConfig: FieldConfig,
    val emptyState: EmptyState,
    val countrySelectedAction: BehaviorConfig,
) : AppearanceConfig() {

    @Serializable
    data class EmptyState(
        val title: String,
        val message: String,
    )
}
