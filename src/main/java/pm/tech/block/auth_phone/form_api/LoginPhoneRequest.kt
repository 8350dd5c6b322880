package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

/**
 * Body of the log-in-by-phone request.
 */
@Serializable
data class LoginPhoneRequest(
    private val phone: String,
    private val password: String,
)
