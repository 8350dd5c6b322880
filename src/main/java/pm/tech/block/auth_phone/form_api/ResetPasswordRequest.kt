/*
 * Serializable password-reset request; its recovery session code may be null but has no default,
 * so it must always be passed.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordRequest(
    val formName: String,
    val confirmationCode: String,
    val newPassword: String,
    val selectedLanguage: String,
    val recoverySessionCode: String?
)
