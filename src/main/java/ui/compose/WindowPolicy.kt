/*
 * Pairs a SecureFlagPolicy with an enabled flag as a value compared on both fields.
 */
package ui.compose

import androidx.compose.ui.window.SecureFlagPolicy

public class WindowPolicy(
    public val securePolicy: SecureFlagPolicy,
    public val enabled: Boolean,
) {
    /**
     * WindowPolicy() equals WindowPolicy(SecureFlagPolicy.Inherit, true).
     */
    public constructor(
        enabled: Boolean = true,
    ) : this(
        securePolicy = SecureFlagPolicy.Inherit,
        enabled = enabled,
    )

    override fun equals(other: Any?): Boolean =
        when {
            this === other -> true
            other !is WindowPolicy -> false
            securePolicy != other.securePolicy -> false
            enabled != other.enabled -> false

            else -> true
        }

    /**
     * 31 times the policy hash plus the Boolean hash, which is 1231 for true and 1237 for false.
     */
    override fun hashCode(): Int =
        securePolicy.hashCode() * 0b011111 + enabled.hashCode()
}
