package bonus

/**
 * The sign-up bonus a player has picked: none, an NN (regtel) bonus by its id, or a promo code.
 */
sealed class BonusSelection {
    data object None : BonusSelection()

    data class Regtel(val nnBonus: String) : BonusSelection()

    data class PromoCode(val promoCode: String) : BonusSelection() {
        /** The typed code, under the name the picker row reads. */
        val code: String get() = promoCode
    }

    /** The promo code selection, under the name the picker row matches. */
    typealias Promo = PromoCode
}
