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
     * RegexValidator.Result.
     */
    fun isRequiredByData(): Boolean = (fieldValue.data.result as RegexValidator.Result).isValid

    data class StringFieldValue(
        val data: ValidatedData,
    )
}
