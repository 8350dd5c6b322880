/*
 * Carries the current password and the new one as one serializable request body.
 */
package pm.tech.block.change_password_v2

import kotlinx.serialization.Serializable

@Serializable
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String,
)
