package pm.tech.block.signup_phone_v4

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.ImageConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.AppearanceConfig
import pm.tech.core.sdui.config.block.FieldConfig
import pm.tech.core.sdui.config.block.TextWithClickableSectionsConfig

/**
 * Sign-up by a form the server describes: its fields, the value sets that may not be signed up
 * with (forbiddens: field id to value), the sign-up button, the login and agreement texts and the
 * bonuses offered.
 */
@Serializable
@SerialName("signUpPhoneV4")
data class SignUpPhoneV4AppearanceConfig(
    override val id: String,
    val authFields: List<AuthField>,
    val forbiddens: List<Map<String, String>> = emptyList(),
    val signUpButton: ButtonConfig,
    val login: TextWithClickableSectionsConfig,
    val agreement: TextWithClickableSectionsConfig,
    val isAgreementSelected: Boolean = false,
    val bonusConfig: BonusConfig? = null,
) : AppearanceConfig() {

    @Serializable
    data class AuthField(
        val id: AuthFieldId,
        val fieldConfig: FieldConfig,
        val isRequired: Boolean = true,
    )

    /**
     * The bonuses offered at sign-up, the row shown while none is picked, the action that opens
     * the bonus picker and the NN bonus picked when the sign-up starts with none.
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
