/*
 * Holds the appearance settings of an account-deletion block, read as serializable data tagged
 * "accountDeletion": an id, icon, title, subtitle and button. The constructor is private, so
 * outside code cannot build instances directly. Equality, hashing and text form are written by
 * hand over all five fields.
 */
package pm.tech.block.account_deletion

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

@SerialName("accountDeletion")
@Serializable
class AccountDeletionAppearanceConfig private constructor(
    override val id: String,
    val icon: ImageConfig,
    val title: String,
    val subtitle: String,
    val button: ButtonConfig,
) : AppearanceConfig() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AccountDeletionAppearanceConfig) return false
        if (this.id != other.id) return false
        if (this.icon != other.icon) return false
        if (this.title != other.title) return false
        if ((this.subtitle != other.subtitle)) return false
        if ((this.button != other.button)) return false
        return true
    }

    /**
     * Folds the five field hashes in equals' order with multiplier 31, so equal configs always
     * hash alike.
     */
    override fun hashCode(): Int =
        ((((this.id.hashCode() * 31 + this.icon.hashCode()) * 31 + this.title.hashCode()) * 31 + this.subtitle.hashCode()) * 31 + this.button.hashCode())

    override fun toString(): String {
        return "AccountDeletionAppearanceConfig(id=$id, icon=$icon, title=$title, subtitle=$subtitle, button=$button)"
    }

}
