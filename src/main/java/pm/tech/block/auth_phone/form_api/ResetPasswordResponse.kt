/*
 * Serializable password-reset reply holding a single required identity string.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class ResetPasswordResponse(val identity: String)
