/*
 * Holds a confirmation code and an optional recovery session code, encoded with
 * kotlinx.serialization.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class RestorePasswordPhoneOtpConfirmationRequest(
    private val confirmationCode: String,
    private val recoverySessionCode: String?,
)
