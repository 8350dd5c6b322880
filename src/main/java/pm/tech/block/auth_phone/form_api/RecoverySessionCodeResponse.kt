/*
 * Serializable reply with an optional recovery session code that decodes to null when the field is
 * absent.
 */
package pm.tech.block.auth_phone.form_api

import kotlinx.serialization.Serializable

@Serializable
data class RecoverySessionCodeResponse(val recoverySessionCode: String? = null)
