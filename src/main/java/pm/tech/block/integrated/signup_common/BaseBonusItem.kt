package pm.tech.block.integrated.signup_common

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.block.ValidationConfig

/**
 * A bonus offered at sign-up in the bonus picker: a bonus by its NN id, a promo code typed in, or
 * no bonus.
 */
@Serializable
sealed class BaseBonusItem {
    abstract val title: String
    abstract val icon: ImageConfig

    @Serializable
    @SerialName("regtel")
    data class RegtelBonusItem(
        override val title: String,
        override val icon: ImageConfig,
        val nnBonus: String,
    ) : BaseBonusItem()

    /**
     * The promo code field's input is checked against inputField's validation, when it has one.
     */
    @Serializable
    @SerialName("promoCode")
    data class PromoCodeItem(
        override val title: String,
        override val icon: ImageConfig,
        val inputField: InputField,
    ) : BaseBonusItem() {

        @Serializable
        data class InputField(
            val label: String? = null,
            val validationConfig: ValidationConfig? = null,
        )
    }

    @Serializable
    @SerialName("noBonus")
    data class NoBonusItem(
        override val title: String,
        override val icon: ImageConfig,
    ) : BaseBonusItem()
}
