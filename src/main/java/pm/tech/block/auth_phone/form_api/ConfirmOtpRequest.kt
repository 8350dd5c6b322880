package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

/**
 * Body of the request that confirms the phone with the code sent by SMS.
 */
@Serializable
data class ConfirmOtpRequest(
    private val confirmationCode: String,
)
