package app.jalvedor.placebutton

/**
 * What the place-button block offers for a loaded slip: the presenter turns each into its buttons.
 */
internal sealed interface ButtonMode {
    /** A guest logs in first. */
    data object Login : ButtonMode

    /** Inactive selections are deleted first. */
    data object Secondary : ButtonMode

    /** The bet can't be placed as it stands: the place button shows disabled. */
    data object Calculating : ButtonMode

    /** The odds changed since they were shown: they are accepted first. */
    data object AcceptChanges : ButtonMode

    data class FreeBet(val enabled: Boolean) : ButtonMode

    /** The balance is below the minimum stake: deposit. */
    data object Primary : ButtonMode

    /** The balance covers only part of the stake: deposit, or place [amount]. */
    data class AmountWithPrimary(val amount: Double) : ButtonMode

    /** Place the bet with [amount] as the stake. */
    data class Amount(val amount: Double) : ButtonMode
}
