/*
 * Serializable result of a phone login, carrying three separate required token strings.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class LoginPhoneResponse(val token: String, val refreshToken: String, val accessToken: String)
