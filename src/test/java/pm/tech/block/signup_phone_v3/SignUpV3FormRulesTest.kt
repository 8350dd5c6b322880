/*
 * Checks FeatureState.isSubmittable, using ValidatedData built by data(), and
 * BonusStateResolver.resolveBonusState against a two-bonus config. In that config the promo code
 * entry sits at index 0 and "welcome100" at index 1. resolve() passes a fallback lambda that runs
 * with the config as its receiver: it looks up the default NN bonus and gives the not-found state
 * when the config has no default.
 */
package pm.tech.block.signup_phone_v3

import app.platform.ValidatedData
import app.signup.bonus2.BonusStateResolver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v3.SignUpPhoneContract.FeatureState
import pm.tech.block.signup_phone_v3.SignUpPhoneContract.FeatureState.BonusState
import pm.tech.core.sdui.ImageConfig
import sdui.config.RegexValidator

/** The rules the v3 sign-up form rests on: when it can be sent, and the bonus it starts with or is handed. */
class SignUpV3FormRulesTest {

    /**
     * The value is always "x"; only the validity flag matters to these checks.
     */
    private fun data(valid: Boolean) = ValidatedData("x", RegexValidator.ValidationResult(valid, emptyList()))

    private val icon = ImageConfig.Local("icBonus")
    private val config = SignUpPhoneV3AppearanceConfig.BonusConfig(
        availableBonuses = listOf(
            SignUpPhoneV3AppearanceConfig.AvailableBonus(SignUpBonusConfig.PromoCodeBonus, icon, "Promo code", trailingIcon = icon),
            SignUpPhoneV3AppearanceConfig.AvailableBonus(SignUpBonusConfig.NNBonus("welcome100"), icon, "Welcome", trailingIcon = icon),
        ),
        emptyConfig = SignUpPhoneV3AppearanceConfig.EmptyConfig(icon, "Choose a bonus", icon),
        defaultNNBonus = SignUpBonusConfig.NNBonus("welcome100"),
    )

    /**
     * Uses the class config unless one is passed; passing null tests a form with no bonus config.
     */
    private fun resolve(params: SignUpBonusParams?, config: SignUpPhoneV3AppearanceConfig.BonusConfig? = this.config) =
        BonusStateResolver.resolveBonusState(params = params, bonusConfig = config) {
            // Here this is the BonusConfig: with this config, the default id "welcome100" leads to
            // index 1.
            defaultNNBonus?.nnId?.let { BonusStateResolver.findNnBonus(this, it) } ?: BonusStateResolver.toNotFoundState(this)
        }

    @Test
    fun theFormIsSentOnlyWithValidFieldsAndTheTermsAccepted() {
        // Every field that gates sending is set to pass; each copy below breaks just one of them.
        val ready = FeatureState(data(true), data(true), BonusState.EmptyBonus, isAgeConsentAccepted = true)
        assertTrue(ready.isSubmittable)
        assertFalse(ready.copy(isAgeConsentAccepted = false).isSubmittable)
        assertFalse(ready.copy(phoneState = data(false)).isSubmittable)
        assertFalse(ready.copy(passwordState = data(false)).isSubmittable)
        // A request in progress also blocks sending, even with every field valid.
        assertFalse(ready.copy(isLoading = true).isSubmittable)
    }

    @Test
    fun theBonusStateFollowsTheOfferedBonuses() {
        // Without a config the bonus is unavailable, even for a bonus the config would offer.
        assertEquals(BonusState.UnAvailableBonus, resolve(SignUpBonusParams.NNBonus("welcome100"), config = null))
        // The index is the bonus's place in availableBonuses.
        assertEquals(BonusState.IndexedBonus.NNBonus(1, "welcome100"), resolve(SignUpBonusParams.NNBonus("welcome100")))
        // A promo code takes the promo entry's index and keeps the code as it was typed.
        assertEquals(BonusState.IndexedBonus.PromoCodeBonus(0, "SPRING24"), resolve(SignUpBonusParams.PromoCodeBonus("SPRING24")))
        // A bonus that is not offered falls back to the default one; a form with none picked stays empty.
        assertEquals(BonusState.IndexedBonus.NNBonus(1, "welcome100"), resolve(SignUpBonusParams.NNBonus("gone")))
        // Unlike the unknown id above, null params do not lead to the default-bonus lambda, which
        // would have given index 1.
        assertEquals(BonusState.EmptyBonus, resolve(null))
    }
}
