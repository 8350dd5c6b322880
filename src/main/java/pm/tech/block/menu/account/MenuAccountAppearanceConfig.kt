/*
 * Describes the menu's account block as kotlinx.serialization decodes it. The block has three
 * fixed rows: myAccount and auth share the Default shape, and balance uses the Balance shape. The
 * sealed Item gives every row a title, a leading icon and an action.
 */
package pm.tech.block.menu.account

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * The account rows of the menu: signed in, the account and the balance with a deposit button;
 * signed out, the sign-in row.
 */
@Serializable
@SerialName("menuAccount")
data class MenuAccountAppearanceConfig(
    override val id: String,
    val myAccount: Item.Default,
    val balance: Item.Balance,
    val auth: Item.Default,
) : AppearanceConfig() {

    /**
     * Each subtype overrides the three shared members. The SerialName values count only where a
     * row is decoded as an Item, not as its concrete subtype.
     */
    @Serializable
    sealed class Item {
        abstract val title: String
        abstract val leadingIcon: ImageConfig
        abstract val action: BehaviorConfig

        /**
         * A plain row with a trailing icon; both myAccount and auth use this shape.
         */
        @Serializable
        @SerialName("default")
        data class Default(
            override val title: String,
            override val leadingIcon: ImageConfig,
            val trailingIcon: ImageConfig,
            override val action: BehaviorConfig,
        ) : Item()

        /**
         * Has depositButton in place of a trailing icon, so the row has two configs: action for
         * the row itself and the button's own.
         */
        @Serializable
        @SerialName("balance")
        data class Balance(
            override val title: String,
            override val leadingIcon: ImageConfig,
            val depositButton: ButtonConfig,
            override val action: BehaviorConfig,
        ) : Item()
    }
}
