/*
 * Turns the store's personal-data state into the screen's contract state, and turns the configured
 * sections into the store's field models. mapState chooses between Loading, Error and Loaded. For
 * Loaded it hands section building to buildSections and adapts the submit button. mapFields
 * flattens every section's fields in config order and builds one PersonalDataField per entry: text
 * inputs, pickers filled from config items or the country list, and date fields whose selectable
 * range is computed from the current clock. Both methods read only the constructor's Params and
 * collaborators and keep no mutable state between calls.
 */
package drabelor.mapper

import kotlinx.collections.immutable.toImmutableList
import app.country.CountryListProvider
import app.date.DateFormatter
import app.input.field.InputFieldAdapter
import app.text.toTextWithClickableSections
import app.util.CalendarUtils
import bounty.button.ButtonEntityAdapter
import bounty.button.ButtonState
import drabelor.PersonalDataField
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig
import pm.tech.block.change_personal_data.DrabeLorContract
import pm.tech.block.change_personal_data.DrabeLorStore
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.core.sdui.config.block.TextWithClickableSectionsConfig
import java.util.Calendar

/**
 * Static screen config arrives in Params; the adapters and providers are only called during
 * mapping, so each call's result depends on its input state, the current clock and the country
 * list.
 */
internal class DrabeLorMapper(
    private val params: Params,
    private val inputFieldAdapter: InputFieldAdapter,
    private val buttonAdapter: ButtonEntityAdapter,
    private val dateFormatter: DateFormatter,
    private val countryListProvider: CountryListProvider,
) : StateMapper {

    /**
     * The submit button is Loading while state.isProcessing is true and Enabled otherwise; this
     * mapping never produces any other button state.
     */
    override fun mapState(state: DrabeLorStore.PersonalDataState): DrabeLorContract.DrabeLorState =
        when (state) {
            DrabeLorStore.PersonalDataState.LoadingState -> DrabeLorContract.DrabeLorState.Loading
            // Error content comes entirely from params.unknownErrorState and not from the store
            // state, so every error shows the same title, message and button.
            DrabeLorStore.PersonalDataState.ErrorState -> DrabeLorContract.DrabeLorState.Error(
                title = params.unknownErrorState.title,
                message = params.unknownErrorState.message,
                errorButton = buttonAdapter.adapt(params.unknownErrorState.button)
            )

            is DrabeLorStore.PersonalDataState.LoadedState -> DrabeLorContract.DrabeLorState.Loaded(
                wasAtLeastOneSubmit = state.wasAtLeastOneSubmit,
                sections = buildSections(params.sections, state, dateFormatter, inputFieldAdapter).toImmutableList(),
                bottomMessage = params.bottomMessage?.toTextWithClickableSections(),
                submitButtonEntity = buttonAdapter.adapt(
                    config = params.submitButtonConfig,
                    state = if (state.isProcessing) ButtonState.Loading else ButtonState.Enabled
                )
            )
        }

    /**
     * sections drives both mapFields and buildSections, so every field id listed here must also
     * exist in the store's fields map, or buildSections fails its checkNotNull.
     */
    internal data class Params(
        val sections: List<DrabeLorAppearanceConfig.Section>,
        val bottomMessage: TextWithClickableSectionsConfig?,
        val unknownErrorState: SideEffectActionable,
        val submitButtonConfig: ButtonConfig,
    )

    /**
     * Flattening keeps section order, then field order within each section; an id repeated across
     * sections yields repeated entries, since nothing here removes duplicates.
     */
    override fun mapFields() = params.sections.flatMap { it.fields }.map {
        // For a masked input the mask's prefix becomes prefixToRemove; default inputs pass null.
        when (it) {
            is DrabeLorAppearanceConfig.Section.SectionField.InputField -> PersonalDataField.StringField(
                id = it.id,
                isRequired = it.isRequired,
                prefixToRemove = when (val fc = it.fieldConfig) {
                    is FieldConfig.Default -> null
                    is FieldConfig.Masked -> fc.maskConfig.prefix
                }
            )

            is DrabeLorAppearanceConfig.Section.SectionField.PickerField -> PersonalDataField.PickerField(
                id = it.id,
                isRequired = it.isRequired,
                type = when (it.predefinedData.source) {
                    is DrabeLorAppearanceConfig.Section.SectionField.PickerField.PredefinedData.PredefinedDataValuesSource.ConfigSource -> PersonalDataField.PickerField.PickerType.REGULAR
                    DrabeLorAppearanceConfig.Section.SectionField.PickerField.PredefinedData.PredefinedDataValuesSource.CountrySource -> PersonalDataField.PickerField.PickerType.COUNTRY
                },
                possibleValues = when (val src = it.predefinedData.source) {
                    is DrabeLorAppearanceConfig.Section.SectionField.PickerField.PredefinedData.PredefinedDataValuesSource.ConfigSource -> {
                        // Config-sourced pickers keep each item's own key and description.
                        src.items.map {
                            PersonalDataField.PickerField.PossiblePickerValue(
                                key = it.key,
                                description = it.description,
                            )
                        }
                    }

                    // The country list is requested each time mapFields runs, with the country
                    // code as key and the name as description.
                    DrabeLorAppearanceConfig.Section.SectionField.PickerField.PredefinedData.PredefinedDataValuesSource.CountrySource -> countryListProvider.countries().map {
                        PersonalDataField.PickerField.PossiblePickerValue(
                            key = it.code,
                            description = it.name,
                        )
                    }
                },
                predefinedValue = it.predefinedData.key
            )

            is DrabeLorAppearanceConfig.Section.SectionField.DateField -> {
                val validationConfig = it.dateValidationConfig
                // InRange is the only validation branch, and both bounds are fixed at the moment
                // mapFields runs, so a kept result does not follow the clock forward.
                when (validationConfig) {
                    is DrabeLorAppearanceConfig.Section.SectionField.DateField.DateValidationConfig.InRange -> PersonalDataField.DateField(
                        id = it.id,
                        isRequired = it.isRequired,
                        dateValidation = PersonalDataField.DateField.DateValidation.InRange(
                            minSelectableDateMillis = CalendarUtils.normalized(Calendar.getInstance()).apply {
                                // Earliest date is the normalized current date moved back maxYears
                                // years: with maxYears 18 and today normalizing to 15 March of
                                // year Y, the minimum is 15 March of year Y−18.
                                add(Calendar.YEAR, -validationConfig.maxYears)
                            }.timeInMillis,
                            maxSelectableDateMillis = CalendarUtils.normalized(Calendar.getInstance()).apply {
                                // Latest date is one day after the normalized current date.
                                add(Calendar.DAY_OF_YEAR, 1)
                            }.timeInMillis,
                        )
                    )
                }
            }
        }
    }

}
