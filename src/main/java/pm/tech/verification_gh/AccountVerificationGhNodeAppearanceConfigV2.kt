/*
 * Deserializes, under the serial name accountVerificationGhV2, the V2 appearance config of an
 * account verification node. It exposes its named fields through the generic slot getters declared
 * by AccountVerificationGhNodeAppearanceConfig. Every field except id is private, so other code
 * can read them only through these getters. The slot order does not follow the declaration order.
 */
package pm.tech.verification_gh

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import pm.tech.core.sdui.ButtonConfig
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.block.FieldConfig.Default
import pm.tech.core.sdui.config.block.SideEffectActionable
import pm.tech.verification_gh.AccountVerificationGhNodeAppearanceConfig.BirthDateConfig
import pm.tech.verification_gh.AccountVerificationGhNodeAppearanceConfig.DocumentConfig

@Serializable
@SerialName("accountVerificationGhV2")
internal class AccountVerificationGhNodeAppearanceConfigV2(
    override val id: String,
    private val firstNameFieldConfig: Default,
    private val lastNameFieldConfig: Default,
    private val birthDateConfig: BirthDateConfig,
    private val documentConfig: DocumentConfig,
    private val emailFieldConfig: Default,
    private val addressFieldConfig: Default,
    private val applyButton: ButtonConfig,
    private val errorState: SideEffectActionable,
    private val verificationErrorMessage: String,
    private val verifiedAction: BehaviorConfig,
    private val notVerifiedAction: BehaviorConfig,
) : AccountVerificationGhNodeAppearanceConfig() {

    /**
     * The primary slot holds the address field and the secondary slot holds the email field, while
     * the first and last names fill the tertiary and quaternary slots.
     */
    override fun getPrimaryFieldConfig() = addressFieldConfig

    override fun getButtonConfig() = applyButton

    override fun getBirthDateConfig() = birthDateConfig

    override fun getDocumentConfig() = documentConfig

    override fun getSecondaryFieldConfig() = emailFieldConfig

    override fun getSideEffectActionable() = errorState

    override fun getTertiaryFieldConfig() = firstNameFieldConfig

    override fun getQuaternaryFieldConfig() = lastNameFieldConfig

    /**
     * The primary behavior is the not-verified action and the secondary behavior is the verified
     * action, so swapping them changes which outcome each slot returns.
     */
    override fun getPrimaryBehaviorConfig() = notVerifiedAction

    /**
     * The label slot carries the verification error message.
     */
    override fun getLabel() = verificationErrorMessage

    override fun getSecondaryBehaviorConfig() = verifiedAction
}
