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
 * Sign-up by phone and password. The phone field is masked and its country code goes in front of
 * the number typed; each field's validation rules come with it. agreementPageToken names the terms
 * page the agreement link opens; featureParams is whether the age consent starts accepted.
 */
@Serializable
@SerialName("signUpPhoneV3")
data class SignUpPhoneV3AppearanceConfig(
    override val id: String,
    val phoneFieldConfig: FieldConfig.Masked,
    val passwordFieldConfig: FieldConfig,
    val signUpBtn: ButtonConfig,
    val login: TextWithClickableSectionConfig,
    val agreement: TextWithClickableSectionConfig,
    val agreementPageToken: String,
    val bonusConfig: BonusConfig? = null,
    val featureParams: Boolean = false,
) : AppearanceConfig() {

    /** The phone field, under the name its validator is built from. */
    val phoneInput: FieldConfig get() = phoneFieldConfig

    /** The password field, under the name its validator is built from. */
    val passwordInput: FieldConfig get() = passwordFieldConfig

    /** The offered bonuses, under the name the feature is built with. */
    val featureConfig: BonusConfig? get() = bonusConfig

    /**
     * The bonuses offered at sign-up, the row shown while none is picked, the action that opens
     * the bonus picker and the NN bonus picked when the form's own is not offered.
     */
    @Serializable
    data class BonusConfig(
        val availableBonuses: List<AvailableBonus>,
        val emptyConfig: EmptyConfig,
        val openBonusesAction: BehaviorConfig? = null,
        val defaultNNBonus: SignUpBonusConfig.NNBonus? = null,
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

/** The country code of a masked phone field, under the name the form reads. */
internal val FieldConfig.Masked.country: FieldConfig.CountryCodeField
    get() = countryCodeField

internal val FieldConfig.CountryCodeField.code: String
    get() = value
