/*
 * Turns a section's field configs into three validator maps keyed by field id: regex validators
 * for input fields, long-range validators for date fields and value-list validators for picker
 * fields. A value is then validated by looking up the matching validator. The secondary
 * constructor builds the maps once, so bounds and allowed values are fixed at construction. Every
 * validate method takes a bypass flag that skips the lookup and returns the input with a passing
 * state.
 */
package personaldata

import app.country.CountryListProvider
import app.mapping2.ListMapper
import app.mapping2.LongRangeValidator
import app.mapping2.PickerValidator
import app.mapping2.RangeMapper
import app.platform.ValidatedData
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField.DateField
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField.DateField.DateValidationConfig.InRange
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField.InputField
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField.PickerField
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField.PickerField.PredefinedData.PredefinedDataValuesSource.ConfigSource
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig.Section.SectionField.PickerField.PredefinedData.PredefinedDataValuesSource.CountrySource
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import sdui.config.RegexValidator
import sdui.config.RegexValidatorFactory

internal class PersonalDataValidators(
    private val textFieldValidators: Map<PersonalDataFieldId, RegexValidator>,
    private val longRangeFieldValidators: Map<PersonalDataFieldId, LongRangeValidator>,
    private val pickerFieldValidators: Map<PersonalDataFieldId, PickerValidator>,
) : RequestFactory {

    constructor(
        fieldValidatorFactory: RegexValidatorFactory,
        longRangeFieldValidatorFactory: RangeMapper,
        pickerFieldValidatorFactory: ListMapper,
        countryListProvider: CountryListProvider,
        sectionFields: List<SectionField>
    ) : this(
        textFieldValidators = buildTextValidators(fieldValidatorFactory, sectionFields),
        longRangeFieldValidators = buildLongRangeValidators(longRangeFieldValidatorFactory, sectionFields),
        pickerFieldValidators = buildPickerValidators(pickerFieldValidatorFactory, countryListProvider, sectionFields)
    )

    /**
     * A getter, so each bypassed call gets a new result built from true and an empty list.
     */
    private val defaultState: RegexValidator.ValidationResult
        get() = RegexValidator.ValidationResult(true, emptyList())

    override fun validateLongRange(id: String, bypassValidation: Boolean, value: Long): ValidatedData {
        return if (bypassValidation) {
            ValidatedData(
                value,
                defaultState,
                value,
            )
        } else {
            // getValue throws NoSuchElementException when the id has no date validator, for
            // example the id of an input field. The same long goes in as both arguments, as in the
            // bypass branch.
            longRangeFieldValidators.getValue(PersonalDataFieldId(id)).validate(value, value)
        }
    }

    override fun validateText(
        id: String,
        bypassValidation: Boolean,
        input: String,
        data: String
    ): ValidatedData {
        return if (bypassValidation) ValidatedData(
                input,
                defaultState,
                data,
            )
        else {
            // Only ids of InputField entries have a regex validator; any other id makes getValue
            // throw.
            textFieldValidators.getValue(PersonalDataFieldId(id)).validateInput(input, data)
        }
    }

    override fun validatePicker(
        id: String,
        bypassValidation: Boolean,
        input: String,
        data: String
    ): ValidatedData {
        return if (bypassValidation) ValidatedData(
                input,
                defaultState,
                data,
            )
        else {
            // Any id without a PickerField entry makes getValue throw.
            pickerFieldValidators.getValue(PersonalDataFieldId(id)).validateInput(input, data)
        }
    }

    companion object {
        private fun buildTextValidators(
            fieldValidatorFactory: RegexValidatorFactory,
            sectionFields: List<SectionField>
        ): Map<PersonalDataFieldId, RegexValidator> {

            // toMap keeps the last pair for a repeated key, so two fields with the same id leave
            // only the later field's validator.
            return sectionFields.mapNotNull { field ->
                when (field) {
                    is InputField -> {
                        field.id to fieldValidatorFactory.create(field.fieldConfig.validationConfig)
                    }

                    is PickerField -> {
                        null
                    }

                    is DateField -> null
                }
            }.toMap()
        }

        private fun buildLongRangeValidators(
            longRangeFieldValidatorFactory: RangeMapper,
            sectionFields: List<SectionField>
        ): Map<PersonalDataFieldId, LongRangeValidator> {
            return sectionFields.mapNotNull { field ->
                when (field) {
                    is DateField -> {
                        val validationConfig = field.dateValidationConfig
                        when (validationConfig) {
                            is InRange -> {
                                // The lower bound is the end of today maxYears ago and the upper
                                // bound is the start of today minYears ago. With minYears 18 and
                                // maxYears 100, a timestamp passes only if it lies between those
                                // two instants, so a time later in the day exactly 18 years back
                                // is too recent. If minYears is not below maxYears, the range is
                                // empty.
                                field.id to
                                    longRangeFieldValidatorFactory.map(
                                        DateUtils.yearsAgoMillis(validationConfig.maxYears, false)..DateUtils.yearsAgoMillis(
                                            validationConfig.minYears,
                                            true
                                        )
                                    )
                            }
                        }
                    }
                    is InputField -> null
                    is PickerField -> null
                }
            }.toMap()
        }

        private fun buildPickerValidators(
            pickerFieldValidatorFactory: ListMapper,
            countryListProvider: CountryListProvider,
            sectionFields: List<SectionField>
        ): Map<PersonalDataFieldId, PickerValidator> {
            return sectionFields.mapNotNull { field ->
                when (field) {
                    is PickerField -> {
                        // Only the keys of the configured items or of the country list count as
                        // valid values. The country list is read once per picker field here, so
                        // later changes to it are not reflected.
                        val validValues = when (val source = field.predefinedData.source) {
                            is ConfigSource -> source.items.map { it.key }
                            CountrySource -> countryListProvider.countries().map { it.key }
                        }
                        field.id to
                                pickerFieldValidatorFactory.map(validValues)
                    }
                    is InputField -> null
                    is DateField -> null
                }
            }.toMap()
        }
    }
}
