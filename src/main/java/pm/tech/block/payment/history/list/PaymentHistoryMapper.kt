package pm.tech.block.payment.history.list

import pm.tech.block.payment.history.shared.TransactionDetails
import pm.tech.block.payment.history.shared.TypePayment
import pm.tech.core.sdui.config.action.BehaviorConfig

/**
 * Object responsible for mapping sections from state to contract UI state.
 */

internal object PaymentHistoryMapper {
    /**
     * Resolves the [BehaviorConfig] associated with a specific [TypePayment].
     *
     * @param config The appearance configuration containing all payment type behaviors.
     * @param payment The specific [TypePayment] to resolve.
     * @return The corresponding [BehaviorConfig], or null for any other type.
     */
    fun resolveBehavior(
        config: PaymentHistoryListAppearanceConfig,
        payment: TypePayment
    ): BehaviorConfig? {
        // This passes its arguments unchanged to resolveBehaviorForType and returns that result as
        // is.
        return resolveBehaviorForType(
            config = config,
            payment = payment
        )
    }

    /**
     * Private helper to resolve the [BehaviorConfig] based on the [TypePayment].
     *
     * @param config The appearance configuration.
     * @param payment The specific [TypePayment].
     * @return The associated [BehaviorConfig] from the config, or null.
     */
    private fun resolveBehaviorForType(
        config: PaymentHistoryListAppearanceConfig,
        payment: TypePayment
    ) = when (payment) {
        // Only deposit, withdrawal and the three bonus types have a behavior. The else branch
        // returns null for every other TypePayment, and the presenter then emits no navigation for
        // that item.
        TypePayment.DEPOSIT -> config.openDeposit
        TypePayment.WITHDRAWAL -> config.openWithdrawal
        // BONUS, SPORT_BONUS and CASINO_BONUS all resolve to the same config.openBonus behavior.
        TypePayment.BONUS,
        TypePayment.SPORT_BONUS,
        TypePayment.CASINO_BONUS -> config.openBonus
        else -> null
    }

    /**
     * Maps [TransactionDetails] domain object to a UI [ListItem.TransactionItem].
     *
     * @param item The domain model containing transaction data.
     * @param titleEmptyHolder The default title to show if the item's title is empty.
     * @param subEmptyHolder The default subtitle to show if the item's subtitle is empty.
     * @param isFirst Whether the item is the first one in its date group.
     * @param isLast Whether the item is the last one in its date group.
     * @return A [ListItem.TransactionItem] ready for display in the view layer.
     */
    fun toItem(
        item: TransactionDetails,
        titleEmptyHolder: String,
        subEmptyHolder: String,
        isFirst: Boolean,
        isLast: Boolean
    ) = PaymentHistoryListContract.ListItem.TransactionItem(
        id = item.id,
        title = item.paymentTranslation.ifEmpty { titleEmptyHolder },
        isFirst = isFirst,
        isLast = isLast,
        subtitle = (item.paymentMethod ?: "").ifEmpty { subEmptyHolder },
        amount = item.amount,
        typePayment = item.typePayment
    )

}
