/*
 * Parcelable choice of sign-up bonus: none, an nnId-based bonus, or a promo code, for passing
 * through Android bundles.
 */
package pm.tech.block.signup_common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class SignUpBonusParams : Parcelable {
    @Parcelize
    data object Empty : SignUpBonusParams()

    @Parcelize
    data class NNBonus(val nnId: String) : SignUpBonusParams()

    @Parcelize
    data class PromoCodeBonus(val promoCode: String) : SignUpBonusParams()
}
