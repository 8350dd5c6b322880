/*
 * Holds three non-null token strings as a kotlinx.serialization class.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class SignUpPhoneResponse(
    val token: String,
    val refreshToken: String,
    val accessToken: String
)
