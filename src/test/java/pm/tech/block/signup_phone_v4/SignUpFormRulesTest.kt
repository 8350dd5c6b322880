/*
 * Checks the v4 featureBonusState extension and SignUpFieldsValidator.isForbidden.
 * featureBonusState is called on the params, or on null, with a config and a lambda that is run
 * with the config as its receiver. isForbidden compares a field map against a list of forbidden
 * value sets. Here the null receiver is resolved through that lambda, so the config's default
 * bonus is picked.
 */
package pm.tech.block.signup_phone_v4

import bonus.featureBonusState
import bonus.findNnBonus
import bonus.notFoundBonusState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState
import pm.tech.core.sdui.ImageConfig

/** The rules the sign-up form rests on: the bonus it starts with or is handed, and forbidden value sets. */
class SignUpFormRulesTest {

    private val icon = ImageConfig.Local("icBonus")
    private val config = SignUpPhoneV4AppearanceConfig.BonusConfig(
        availableBonuses = listOf(
            SignUpPhoneV4AppearanceConfig.AvailableBonus(SignUpBonusConfig.PromoCodeBonus, icon, "Promo code", trailingIcon = icon),
            SignUpPhoneV4AppearanceConfig.AvailableBonus(SignUpBonusConfig.NNBonus("welcome100"), icon, "Welcome", trailingIcon = icon),
        ),
        emptyConfig = SignUpPhoneV4AppearanceConfig.EmptyConfig(icon, "Choose a bonus", icon),
        defaultNNBonus = SignUpBonusConfig.NNBonus("welcome100"),
    )

    @Test
    fun theBonusStateFollowsTheOfferedBonuses() {
        // A null config makes the bonus unavailable whatever the params.
        assertEquals(SignUpBonusState.UnAvailable, SignUpBonusParams.NNBonus("welcome100").featureBonusState(null) { notFoundBonusState })
        assertEquals(
            SignUpBonusState.IndexedBonus.NNBonus(1, "welcome100"),
            SignUpBonusParams.NNBonus("welcome100").featureBonusState(config) { notFoundBonusState },
        )
        // Any code goes to the promo code entry; a bonus that is not offered leaves none picked.
        assertEquals(
            SignUpBonusState.IndexedBonus.PromoCodeBonus(0, "SPRING24"),
            SignUpBonusParams.PromoCodeBonus("SPRING24").featureBonusState(config) { notFoundBonusState },
        )
        // The lambda's notFoundBonusState and an unknown id give EmptyBonus here.
        assertEquals(SignUpBonusState.EmptyBonus, SignUpBonusParams.NNBonus("gone").featureBonusState(config) { notFoundBonusState })
        // A form that starts with no bonus picks the config's default one.
        assertEquals(
            SignUpBonusState.IndexedBonus.NNBonus(1, "welcome100"),
            null.featureBonusState(config) { defaultNNBonus?.nnId?.let { findNnBonus(it) } ?: notFoundBonusState },
        )
    }

    @Test
    fun aValueSetIsForbiddenOnlyWhenEveryValueMatches() {
        // The first argument is an empty map. The second holds one forbidden set of two fields.
        val validator = SignUpFieldsValidator(emptyMap(), listOf(mapOf("phone" to "+255712000000", "code" to "ab")))
        // " AB " matches "ab", so values are compared with spaces trimmed and case ignored.
        assertTrue(validator.isForbidden(mapOf("phone" to "+255712000000", "code" to " AB ")))
        // "abc" only contains "ab", which is not a match.
        assertFalse(validator.isForbidden(mapOf("phone" to "+255712000000", "code" to "abc")))
        // A map that lacks one of the set's fields is not forbidden.
        assertFalse(validator.isForbidden(mapOf("phone" to "+255712000000")))
        // An empty forbidden set matches nothing, even though every one of its zero values would
        // trivially match.
        assertFalse(SignUpFieldsValidator(emptyMap(), listOf(emptyMap())).isForbidden(mapOf("phone" to "x")))
    }
}
