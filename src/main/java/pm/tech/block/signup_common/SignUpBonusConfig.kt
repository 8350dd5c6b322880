/*
 * Sealed bonus config that is Parcelable through parcelize and serializable through
 * kotlinx.serialization, where each subtype is identified by its @SerialName value.
 */
package pm.tech.block.signup_common

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Parcelize
@Serializable
sealed class SignUpBonusConfig : Parcelable {

    @Parcelize
    @Serializable
    @SerialName("nn")
    data class NNBonus(val nnId: String) : SignUpBonusConfig(), Parcelable

    @Parcelize
    @Serializable
    @SerialName("promocode")
    data object PromoCodeBonus : SignUpBonusConfig(), Parcelable
}
