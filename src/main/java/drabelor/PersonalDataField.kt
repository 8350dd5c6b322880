/*
 * Models the fields of a personal-data form as a sealed family of text, date and picker fields.
 * Each field has a PersonalDataFieldId, required and editable flags, and an optional value backed
 * by ValidatedData. Every variant decides hasValidValue the same way, from the validation result
 * stored in its value. Date fields add a selectable millisecond range. Picker fields carry
 * key/description options and can look up a key's description.
 */
package drabelor

import app.platform.ValidatedData
import pm.tech.block.change_personal_data.entity.PersonalDataFieldId
import sdui.config.RegexValidator

internal sealed interface PersonalDataField {

    val id: PersonalDataFieldId
    val isEditable: Boolean

    fun hasValidValue(): Boolean

    data class StringFieldValue(
        val data: ValidatedData
    )

    data class LongFieldValue(
        val data: ValidatedData
    )

    data class StringField(
        override val id: PersonalDataFieldId,
        val isRequired: Boolean,
        override val isEditable: Boolean = false,
        val prefixToRemove: String?,
        val fieldValue: StringFieldValue? = null
    ) : PersonalDataField {

        /**
         * True only when a value exists and its result, cast to a regex validation result, reports
         * valid. A missing value or a null result gives false. A result of any other type throws
         * ClassCastException.
         */
        override fun hasValidValue(): Boolean =
            (fieldValue?.data?.result as RegexValidator.ValidationResult?)?.isValid == true
    }
    data class DateField(
        override val id: PersonalDataFieldId,
        val isRequired: Boolean,
        override val isEditable: Boolean = false,
        val dateValidation: DateValidation,
        val fieldValue: LongFieldValue? = null
    ) : PersonalDataField {

        /**
         * Same check as the text field, applied to the result stored in the date value.
         */
        override fun hasValidValue(): Boolean =
            (fieldValue?.data?.result as RegexValidator.ValidationResult?)?.isValid == true

        sealed interface DateValidation {

            data class InRange(
                val minSelectableDateMillis: Long,
                val maxSelectableDateMillis: Long
            ) : DateValidation
        }
    }

    data class PickerField(
        override val id: PersonalDataFieldId,
        val isRequired: Boolean,
        override val isEditable: Boolean = false,
        val type: PickerType,
        val possibleValues: List<PossiblePickerValue>,
        val predefinedValue: String?,
        val fieldValue: StringFieldValue? = null
    ) : PersonalDataField {
        override fun hasValidValue(): Boolean =
            (fieldValue?.data?.result as RegexValidator.ValidationResult?)?.isValid == true

        /**
         * Returns the description of the first option whose key matches. A null key never matches
         * because option keys are non-null, and an unknown key also yields null.
         */
        fun getDescriptionByKey(key: String?): String? =
            possibleValues.find { it.key == key }?.description

        enum class PickerType {
            REGULAR,
            COUNTRY
        }

        data class PossiblePickerValue(
            val key: String,
            val description: String
        )
    }

}
