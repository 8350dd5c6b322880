/*
 * Turns incoming sign-up bonus params and a bonus config into a SignUpBonusState.
 * resolveBonusState returns the unavailable state when there is no config or no bonus. Otherwise
 * it dispatches on the params type to lambdas that can be replaced. The default lambdas search
 * availableBonuses and fall back to the caller's notFoundBonusState. A bonus that is found carries
 * its index in availableBonuses.
 */
package signup.bonus

import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v4.SignUpPhoneV4AppearanceConfig.BonusConfig
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState.EmptyBonus
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState.IndexedBonus.NNBonus
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState.IndexedBonus.PromoCodeBonus
import pm.tech.block.signup_phone_v4.SignUpPhoneFeature.SignUpState.SignUpBonusState.UnAvailable

/**
 * Each branch's state builder has a default. The default emptyBonusState always returns EmptyBonus
 * and ignores the notFoundBonusState argument.
 */
internal fun resolveBonusState(
    params: SignUpBonusParams?,
    config: BonusConfig?,
    notFoundBonusState: (BonusConfig) -> SignUpBonusState,
    emptyBonusState: (BonusConfig) -> SignUpBonusState = { it.defaultNotFoundBonusState() },
    nnBonusState: (BonusConfig, String) -> SignUpBonusState = { c, s -> c.nnBonusStateFor(notFoundBonusState, s) },
    promoCodeBonusState: (BonusConfig, String) -> SignUpBonusState = { c, s -> c.promoCodeBonusStateFor(notFoundBonusState, s) },
    unavailableBonusState: () -> SignUpBonusState = { unavailableBonus() },
): SignUpBonusState {
    // This check runs before params are looked at, so even a matching NN id yields the unavailable
    // state when no bonuses are configured.
    if (config == null || config.availableBonuses.isNullOrEmpty()) {
        return unavailableBonusState()
    }
    return when (params) {
        is SignUpBonusParams.NNBonus -> {
            nnBonusState(config, params.nnId)
        }

        is SignUpBonusParams.PromoCodeBonus -> {
            promoCodeBonusState(config, params.promoCode)
        }

        is SignUpBonusParams.Empty, null -> {
            // A null params is handled the same as Empty.
            emptyBonusState(config)
        }
    }
}

internal fun notFoundBonusState(): EmptyBonus = EmptyBonus

private fun BonusConfig.defaultNotFoundBonusState(): EmptyBonus =
    notFoundBonusState()

private fun BonusConfig.nnBonusStateFor(
    notFound: (BonusConfig) -> SignUpBonusState,
    nnId: String,
): SignUpBonusState =
    findNnBonus(nnId) ?: notFound(this)

private fun BonusConfig.promoCodeBonusStateFor(
    notFound: (BonusConfig) -> SignUpBonusState,
    promoCode: String,
): SignUpBonusState =
    findPromoCodeBonus(promoCode) ?: notFound(this)

private fun unavailableBonus(): UnAvailable = UnAvailable

internal fun BonusConfig.findNnBonus(nnId: String): NNBonus? {
    val nnBonus = availableBonuses
        .firstOrNull { it.bonus is SignUpBonusConfig.NNBonus && it.bonus.nnId == nnId }
    // indexOf gives the position of the entry that firstOrNull found. For example, with [Promo,
    // NN("a"), NN("b")] and nnId "b" the result is NNBonus(2, "b"), and with "c" it is null.
    return nnBonus?.let { bonus ->
        NNBonus(availableBonuses.indexOf(bonus), nnId)
    }
}

// Any promo code goes to the first promo-code bonus; the code itself is not matched.
internal fun BonusConfig.findPromoCodeBonus(promoCode: String): PromoCodeBonus? {
    val promocodeBonus = availableBonuses.firstOrNull { it.bonus is SignUpBonusConfig.PromoCodeBonus }

    // For example, with [NN("a"), Promo] any code gives PromoCodeBonus(1, code). With no promo
    // entry the result is null, and the caller falls back to notFound.
    return promocodeBonus?.let { bonus ->
        PromoCodeBonus(availableBonuses.indexOf(bonus), promoCode)
    }
}
