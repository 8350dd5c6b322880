/*
 * Holds the server-driven layout settings for a balance block: a total-balance entry, an account
 * section, deposit and withdraw buttons and an error state. It is built by kotlinx.serialization
 * from a payload into a tree of nested config classes. These are plain classes rather than data
 * classes, so each one writes its own equals, hashCode and toString over all of its constructor
 * properties. Nested values are compared through their own equals, so equality runs down the whole
 * tree.
 */
package pm.tech.block.balance

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.block.AppearanceConfig

/**
 * When AppearanceConfig is decoded polymorphically, this name is the type value that picks this
 * class.
 */
@SerialName("balance")
@Serializable

class BalanceAppearanceConfig(
    override val id: String,

    val totalBalanceItem: BlockItem,
    val accountBlockItem: AccountBlockItem,
    val depositBtn: ButtonConfig,
    val withdrawBtn: ButtonConfig,
    val errorState: ErrorState,


    ) : AppearanceConfig() {

    /**
     * Each constructor property is checked in turn; a property added later must be added here and
     * in hashCode and toString, or equal configs could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BalanceAppearanceConfig) return false
        if (id != other.id) return false
        if (totalBalanceItem != other.totalBalanceItem) return false
        if (accountBlockItem != other.accountBlockItem) return false
        if (depositBtn != other.depositBtn) return false
        if (withdrawBtn != other.withdrawBtn) return false
        if (errorState != other.errorState) return false

        return true
    }

    /**
     * Uses the usual 31-multiplier fold: with two fields whose hashes are 3 and 4, the result is
     * 31*3+4 = 97.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + totalBalanceItem.hashCode()
        result = 31 * result + accountBlockItem.hashCode()
        result = 31 * result + depositBtn.hashCode()
        result = 31 * result + withdrawBtn.hashCode()
        result = 31 * result + errorState.hashCode()
        return result
    }

    override fun toString(): String =
        "BalanceAppearanceConfig(id=$id, totalBalanceItem=$totalBalanceItem, accountBlockItem=$accountBlockItem, depositBtn=$depositBtn, withdrawBtn=$withdrawBtn, errorState=$errorState)"

    @Serializable
    class BlockItem(
        val title: String,

        ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BlockItem) return false
            if (title != other.title) return false

            return true
        }

        override fun hashCode(): Int =
            title.hashCode()

        override fun toString(): String =
            "BlockItem(title=$title)"
    }


    /**
     * The three nullable items default to null, so a payload may leave them out; title and
     * availableItem have no default and must be present for decoding to succeed.
     */
    @Serializable
    class AccountBlockItem(
        val title: String,

        val unsettledBetsItem: BlockItem? = null,

        val pendingWithdrawBetsItem: BlockItem? = null,

        val availableItem: BlockItem,

        val bonusItem: BlockItem? = null,


        ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AccountBlockItem) return false
            if (title != other.title) return false
            if (unsettledBetsItem != other.unsettledBetsItem) return false
            if (pendingWithdrawBetsItem != other.pendingWithdrawBetsItem) return false
            if (availableItem != other.availableItem) return false
            if (bonusItem != other.bonusItem) return false

            return true
        }

        /**
         * A null item hashes to 0 through Kotlin's nullable hashCode. With title hash 5,
         * availableItem hash 2 and the rest null: 155, 4805, 148957, then 4617667.
         */
        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + unsettledBetsItem.hashCode()
            result = 31 * result + pendingWithdrawBetsItem.hashCode()
            result = 31 * result + availableItem.hashCode()
            result = 31 * result + bonusItem.hashCode()
            return result
        }

        override fun toString(): String =
            "AccountBlockItem(title=$title, unsettledBetsItem=$unsettledBetsItem, pendingWithdrawBetsItem=$pendingWithdrawBetsItem, availableItem=$availableItem, bonusItem=$bonusItem)"
    }


    /**
     * All three fields are required; button reuses the same ButtonConfig type as the deposit and
     * withdraw buttons.
     */
    @Serializable
    class ErrorState(
        val title: String,

        val message: String,

        val button: ButtonConfig,


        ) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorState) return false
            if (title != other.title) return false
            if (message != other.message) return false
            if (button != other.button) return false

            return true
        }

        override fun hashCode(): Int {
            var result = title.hashCode()
            result = 31 * result + message.hashCode()
            result = 31 * result + button.hashCode()
            return result
        }

        override fun toString(): String =
            "ErrorState(title=$title, message=$message, button=$button)"
    }
}
