/*
 * Builds the view sections for a loaded state by pairing each configured section field with the
 * store field that has the same id. buildSections is the entry point; buildSectionFields walks the
 * sections, looks up the store field, resolves its displayed value and edit state, then dispatches
 * on the field's type to a builder that asks inputFieldAdapter for the rendered description. A
 * processing state or a non-editable field is Disabled; otherwise text fields are Editable and
 * date and picker fields ReadOnly. Dates show as dd.MM.yyyy from stored millis, picker keys show
 * their description, and absent values become empty, invalid data.
 */
package drabelor.mapper

import kotlinx.collections.immutable.toImmutableList
import app.date.DateFormatter
import app.input.field.FieldEditState
import app.input.field.InputFieldAdapter
import app.platform.ValidatedData
import drabelor.PersonalDataField
import pm.tech.block.change_personal_data.DrabeLorAppearanceConfig
import pm.tech.block.change_personal_data.DrabeLorContract
import pm.tech.block.change_personal_data.DrabeLorStore
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import pm.tech.core.sdui.config.block.FieldConfig
import sdui.config.RegexValidator
import java.util.Date
import kotlin.collections.emptyList

private fun toDateField(
    field: PersonalDataField.DateField,
    config: FieldConfig,
    value: ValidatedData,
    editState: FieldEditState,
    inputFieldAdapter: InputFieldAdapter,
): DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.DateField {
    return buildDateField(field, config, value, editState, inputFieldAdapter)
}

private fun toPickerField(
    field: PersonalDataField.PickerField,
    config: FieldConfig,
    value: ValidatedData,
    editState: FieldEditState,
    inputFieldAdapter: InputFieldAdapter,
): DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.PickerField {
    return buildPickerField(field, config, value, editState, inputFieldAdapter)
}

private fun toInputField(
    field: PersonalDataField.StringField,
    config: FieldConfig,
    value: ValidatedData,
    editState: FieldEditState,
    inputFieldAdapter: InputFieldAdapter,
): DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.TextField {
    return buildInputField(field, config, value, editState, inputFieldAdapter)
}

/**
 * Called from DrabeLorMapper.mapState; throws IllegalStateException when a configured field id has
 * no matching field in state.fields.
 */
internal fun buildSections(
    sections: List<DrabeLorAppearanceConfig.Section>,
    state: DrabeLorStore.PersonalDataState.LoadedState,
    dateFormatter: DateFormatter,
    inputFieldAdapter: InputFieldAdapter,
): List<DrabeLorContract.DrabeLorState.Loaded.ViewSection> {
    return buildSectionFields(sections, state, dateFormatter, inputFieldAdapter)
}

private fun editModeFor(field: PersonalDataField, isProcessing: Boolean): FieldEditState =
    resolveEditMode(field, isProcessing)

private fun buildDateField(
    field: PersonalDataField.DateField,
    config: FieldConfig,
    value: ValidatedData,
    editState: FieldEditState,
    inputFieldAdapter: InputFieldAdapter,
): DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.DateField {
    val id = field.id
    val description = inputFieldAdapter.create(config, value, editState)
    val validation = field.dateValidation
    return DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.DateField(
        id = id,
        description = description,
        dateValidation = when (validation) {
            is PersonalDataField.DateField.DateValidation.InRange -> {
                // toLongOrNull yields null when the stored value is absent or not numeric, leaving
                // the date picker with no initial selection.
                DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.DateField.DateValidation.InRange(
                    initialSelectedDateMillis = field.fieldValue?.data?.data?.toLongOrNull(),
                    minSelectableDateMillis = validation.minSelectableDateMillis,
                    maxSelectableDateMillis = validation.maxSelectableDateMillis
                )
            }
        }
    )
}

/**
 * Only id and rendered description reach the view; the possible picker values stay in the store
 * model.
 */
private fun buildPickerField(
    field: PersonalDataField.PickerField,
    config: FieldConfig,
    value: ValidatedData,
    editState: FieldEditState,
    inputFieldAdapter: InputFieldAdapter,
): DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.PickerField {
    val id = field.id
    val description = inputFieldAdapter.create(config, value, editState)
    return DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.PickerField(
        id = id,
        description = description,
    )
}

private fun buildInputField(
    field: PersonalDataField.StringField,
    config: FieldConfig,
    value: ValidatedData,
    editState: FieldEditState,
    inputFieldAdapter: InputFieldAdapter,
): DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.TextField {
    val id = field.id
    val description = inputFieldAdapter.create(config, value, editState)
    return DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField.TextField(
        id = id,
        description = description,
    )
}

/**
 * associateBy keeps the last config entry for an id repeated within one section, but at the
 * position of its first occurrence, so fields appear in config order.
 */
private fun buildSectionFields(
    sections: List<DrabeLorAppearanceConfig.Section>,
    state: DrabeLorStore.PersonalDataState.LoadedState,
    dateFormatter: DateFormatter,
    inputFieldAdapter: InputFieldAdapter,
): List<DrabeLorContract.DrabeLorState.Loaded.ViewSection> = sections.map { section ->
    val sectionFields = section.fields.associateBy { field -> field.id }

    // uppercase() is locale-invariant, so the title renders the same under any device locale.
    DrabeLorContract.DrabeLorState.Loaded.ViewSection(
        title = section.title.uppercase(),
        fields = sectionFields.mapFieldsWithConfig(state.fields) { fieldId, sectionField, stateField ->
            val requireNotNull = checkNotNull(stateField) {
                "State field $fieldId not found for config available pair $sectionField"
            }

            val value = resolveFieldValue(requireNotNull, dateFormatter)
            val fieldEditState = editModeFor(requireNotNull, state.isProcessing)
            // Dispatch follows the store field's type, not the config's; the config only supplies
            // fieldConfig, so a config picker paired with a store StringField renders as a text
            // field.
            when (requireNotNull) {
                is PersonalDataField.DateField -> toDateField(
                    requireNotNull,
                    sectionField.fieldConfig,
                    value,
                    fieldEditState,
                    inputFieldAdapter,
                )

                is PersonalDataField.PickerField -> toPickerField(
                    requireNotNull,
                    sectionField.fieldConfig,
                    value,
                    fieldEditState,
                    inputFieldAdapter,
                )

                is PersonalDataField.StringField -> toInputField(
                    requireNotNull,
                    sectionField.fieldConfig,
                    value,
                    fieldEditState,
                    inputFieldAdapter,
                )
            }
        }.toImmutableList()
    )
}.toImmutableList()

/**
 * Iterates the config map, not the store map: store fields with no config entry are dropped, and a
 * config entry with no store field gets null.
 */
private fun Map<PersonalDataFieldId, DrabeLorAppearanceConfig.Section.SectionField>.mapFieldsWithConfig(
    fields: Map<PersonalDataFieldId, PersonalDataField>,
    mapper: (fieldId: PersonalDataFieldId, config: DrabeLorAppearanceConfig.Section.SectionField, state: PersonalDataField?) -> DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField,
): List<DrabeLorContract.DrabeLorState.Loaded.ViewSection.SectionField> = map {
    mapper.invoke(it.key, it.value, fields[it.key])
}

private fun resolveEditMode(field: PersonalDataField, isProcessing: Boolean): FieldEditState {
    // isProcessing is checked first, so during a submit even editable text fields are Disabled;
    // otherwise an editable StringField is Editable, an editable DateField is ReadOnly, and any
    // non-editable field is Disabled.
    return when {
        isProcessing -> FieldEditState.Disabled
        !field.isEditable -> FieldEditState.Disabled
        else -> when (field) {
            is PersonalDataField.StringField -> FieldEditState.Editable
            is PersonalDataField.DateField, is PersonalDataField.PickerField -> FieldEditState.ReadOnly
        }
    }
}

/**
 * Any field without a stored value falls back to defaultFieldValue unless a caller passes another
 * fallback.
 */
private fun resolveFieldValue(
    field: PersonalDataField,
    dateFormatter: DateFormatter,
    fallback: () -> ValidatedData = ::defaultFieldValue,
): ValidatedData {
    return when (field) {
        is PersonalDataField.StringField -> field.fieldValue?.data ?: fallback()
        is PersonalDataField.DateField -> {
            val fieldValue = field.fieldValue ?: return fallback()
            // The stored date is epoch millis kept as text; toLong throws NumberFormatException on
            // non-numeric text. The rebuilt ValidatedData keeps the stored validation result.
            val value = dateFormatter.format("dd.MM.yyyy", Date(fieldValue.data.data.toLong()))
            ValidatedData(input = value, result = fieldValue.data.result)
        }

        is PersonalDataField.PickerField -> {
            val fieldValue = field.fieldValue ?: return fallback()
            // The cast throws ClassCastException if the stored data is not a String.
            val key = fieldValue.data.data as String
            // A key with no description, or an empty one, shows the key itself: key "DE" without a
            // description displays "DE".
            val description = field.getDescriptionByKey(key).orEmpty().ifEmpty {
                key
            }

            // copy replaces only input, so the stored validation result is kept.
            fieldValue.data.copy(input = description)
        }
    }
}

/**
 * Empty input marked invalid with no hints, so a missing value reads as invalid.
 */
private fun defaultFieldValue(): ValidatedData = ValidatedData(
    input = "",
    result = RegexValidator.ValidationResult(
        valid = false,
        hints = emptyList(),
    ),
)
