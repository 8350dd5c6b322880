package pm.tech.block.account_section

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.account_section.beans.AccountSectionMenuItemId
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import serialization.NamedEnumSerializer

/**
 * A titled group of account menu rows: plain rows run their action, toggle rows switch a bet
 * setting. footerText may hold a format placeholder for the site.
 */
@Serializable
@SerialName("accountSection")
data class AccountSectionAppearanceConfig(
    override val id: String,
    val title: String? = null,
    val items: List<Item>,
    val footerText: String? = null,
) : AppearanceConfig() {

    @Serializable
    data class Item(
        val id: AccountSectionMenuItemId,
        val type: Type,
        val testTag: String,
        val title: String,
        val subtitle: String? = null,
        val leadingIcon: ImageConfig,
        val trailingIcon: ImageConfig,
        val action: BehaviorConfig? = null,
    )
}

/**
 * How an account section row is drawn; rows of a type this app does not know are left out.
 */
@Serializable(with = Type.TypeSerializer::class)
enum class Type {
    PLAIN_ROW,
    TOGGLE_ROW,
    UNKNOWN;

    object TypeSerializer : NamedEnumSerializer<Type>(entries.toTypedArray(), UNKNOWN)
}
