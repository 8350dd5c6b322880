/*
 * Serializable config naming which guard check applies to a given screen.
 */
package pm.tech.core.sdui.guard

import kotlinx.serialization.Serializable

@Serializable
data class GuardConfig(
    val type: GuardType,
    val screenId: String,
) {
    /**
     * Constants serialize by name, so renaming one breaks existing configs.
     */
    enum class GuardType {
        AUTHENTICATED,
        OTP_CONFIRMED,
        DEPOSIT_ALLOWED,
        WITHDRAWAL_ALLOWED,
        PROFILE_COMPLETED,
    }
}
