package pm.tech.block.signup_phone_v3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.TextWithClickableSectionConfig

/**
 * Sign-up by phone and password. phoneInput and passwordInput hold the validation rules;
 * agreementPageToken names the terms page the agreement link opens. featureParams is whether the
 * age consent starts accepted.
 */
@Serializable
@SerialName("signUpPhoneV3")
data class SignUpPhoneV3AppearanceConfig(
    override val id: String,
    val phoneFieldConfig: PhoneFieldConfig,
    val passwordFieldConfig: FieldConfig,
    val phoneInput: FieldConfig,
    val passwordInput: FieldConfig,
    val signUpBtn: ButtonConfig,
    val login: TextWithClickableSectionConfig,
    val agreement: TextWithClickableSectionConfig,
    val agreementPageToken: String,
    val bonusConfig: BonusConfig? = null,
    val featureConfig: BonusConfig? = null,
    val featureParams: Boolean = false,
) : AppearanceConfig() {

    /**
     * The phone field; the country's code goes in front of the number typed.
     */
    @Serializable
    data class PhoneFieldConfig(
        val country: Country,
    ) {
        @Serializable
        data class Country(
            val code: String,
        )
    }

    /**
     * The bonuses offered at sign-up, the row shown while none is picked and the action that opens
     * the bonus picker.
     */
    @Serializable
    data class BonusConfig(
        val availableBonuses: List<AvailableBonus>,
        val emptyConfig: EmptyConfig,
        val openBonusesAction: BehaviorConfig? = null,
    )

    @Serializable
    data class AvailableBonus(
        val bonus: SignUpBonusConfig,
        val leadingIcon: ImageConfig,
        val title: String,
        val description: String? = null,
        val trailingIcon: ImageConfig,
    )

    @Serializable
    data class EmptyConfig(
        val leadingIcon: ImageConfig,
        val title: String,
        val trailingIcon: ImageConfig,
    )
}
