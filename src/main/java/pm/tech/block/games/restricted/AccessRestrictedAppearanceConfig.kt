/*
 * Describes the look of a block shown when access is restricted: an icon, a title, a message, and
 * sign-up and sign-in buttons. It is a serializable AppearanceConfig subtype whose equality,
 * hashing and string form are written out over all six properties.
 */
package pm.tech.block.games.restricted

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The serial name accessRestricted identifies this subclass when it is serialized polymorphically,
 * for example as an AppearanceConfig.
 */
@Serializable
@SerialName("accessRestricted")
public class AccessRestrictedAppearanceConfig(
    public override val id: String,
    public val icon: ImageConfig,
    public val title: String,
    public val message: String,
    public val signUpButton: ButtonConfig,
    public val signInButton: ButtonConfig,
) : AppearanceConfig() {

    public override fun equals(other: Any?): Boolean {
        // Equality compares all six properties, including id, so two configs with the same content
        // but different ids are unequal.
        if (this === other) return true
        if (other !is AccessRestrictedAppearanceConfig) return false
        if (id != other.id) return false
        if (icon != other.icon) return false
        if (title != other.title) return false
        if (message != other.message) return false
        if (signUpButton != other.signUpButton) return false
        if (signInButton != other.signInButton) return false
        return true
    }

    public override fun hashCode(): Int {
        // The hash folds the properties in declaration order with multiplier 31, so configs that
        // are equal always hash the same.
        var result = id.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + signUpButton.hashCode()
        result = 31 * result + signInButton.hashCode()
        return result
    }

    public override fun toString(): String {
        val id = this.id
        val icon = this.icon
        val title = this.title
        val message = this.message
        val signUpButton = this.signUpButton
        val signInButton = this.signInButton
        return "AccessRestrictedAppearanceConfig(" +
            "id=$id, " +
            "icon=$icon, " +
            "title=$title, " +
            "message=$message, " +
            "signUpButton=$signUpButton, " +
            "signInButton=$signInButton" +
            ")"
    }

}
