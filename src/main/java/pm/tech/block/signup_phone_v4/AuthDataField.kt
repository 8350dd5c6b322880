package pm.tech.block.signup_phone_v4

import app.platform.ValidatedData
import sdui.config.RegexValidator

/**
 * Модель поля авторизации с данными
 */
data class AuthDataField(
    val id: AuthFieldId,
    val isRequired: Boolean,
    val fieldValue: StringFieldValue,
    val prefix: String?,
) {

    /**
     * True when the stored result is valid; the cast throws unless the result is a
     * RegexValidator.ValidationResult.
     */
    fun isRequiredByData(): Boolean = (fieldValue.data.result as RegexValidator.ValidationResult).isValid

    /** The same, under the name the feature's state reads. */
    val isValid: Boolean get() = isRequiredByData()

    data class StringFieldValue(
        val data: ValidatedData,
    ) {
        /** The validated text, under the name the presenter reads. */
        val value: ValidatedData get() = data
    }
}
