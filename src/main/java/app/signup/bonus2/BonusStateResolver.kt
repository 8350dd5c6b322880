/*
 * Decides the sign-up bonus state from incoming bonus params and the configured list of offered
 * bonuses. A missing or empty offer list yields the unavailable state before the params are read.
 * Otherwise, NN params look up an offered NN bonus by id, promo-code params take the first offered
 * promo bonus, and empty or null params go to the empty branch. Each branch is an overridable
 * function parameter, and the NN and promo branches fall back to the caller's not-found function
 * when nothing matches. Found states carry the bonus's position in the offer list.
 */
package app.signup.bonus2

import pm.tech.block.signup_common.SignUpBonusConfig
import pm.tech.block.signup_common.SignUpBonusParams
import pm.tech.block.signup_phone_v3.SignUpPhoneContract
import pm.tech.block.signup_phone_v3.SignUpPhoneV3AppearanceConfig

object BonusStateResolver {

    /**
     * Ignores the config and always returns EmptyBonus; the default empty branch ends here.
     */
    fun toNotFoundState(
        bonusConfig: SignUpPhoneV3AppearanceConfig.BonusConfig
    ): SignUpPhoneContract.FeatureState.BonusState.EmptyBonus {
        return SignUpPhoneContract.FeatureState.BonusState.EmptyBonus
    }

    fun resolveBonusState(
        bonusParams: SignUpBonusParams?,
        config: SignUpPhoneV3AppearanceConfig.BonusConfig?,
        notFoundBonusState: (SignUpPhoneV3AppearanceConfig.BonusConfig) -> SignUpPhoneContract.FeatureState.BonusState,
        emptyBonusState: (SignUpPhoneV3AppearanceConfig.BonusConfig) -> SignUpPhoneContract.FeatureState.BonusState =
            this::defaultNotFoundState,
        nnBonusState: (SignUpPhoneV3AppearanceConfig.BonusConfig, String) -> SignUpPhoneContract.FeatureState.BonusState =
            { bonus, nnId -> nnBonusStateFor(notFoundBonusState, bonus, nnId) },
        promoCodeBonusState: (SignUpPhoneV3AppearanceConfig.BonusConfig, String) -> SignUpPhoneContract.FeatureState.BonusState =
            { bonus, promoCode -> promoCodeBonusStateFor(notFoundBonusState, bonus, promoCode) },
        unavailableBonusState: () -> SignUpPhoneContract.FeatureState.BonusState =
            this::unavailableState
    ): SignUpPhoneContract.FeatureState.BonusState {
        val availableBonuses = config?.availableBonuses
        // A null config, or a null or empty offer list, returns unavailable even when the params
        // carry a promo code or NN id.
        if (config == null || availableBonuses.isNullOrEmpty()) {
            return unavailableBonusState()
        }
        // Null params are treated the same as Empty; with the defaults this gives EmptyBonus
        // without calling notFoundBonusState.
        return when (bonusParams) {
            is SignUpBonusParams.NNBonus -> nnBonusState(config, bonusParams.nnId)
            is SignUpBonusParams.PromoCodeBonus -> promoCodeBonusState(config, bonusParams.promoCode)
            is SignUpBonusParams.Empty, null -> emptyBonusState(config)
        }
    }

    /**
     * The same resolution, as the sign-up feature calls it: [toNotFoundState] runs on the config
     * when the params name no offered bonus.
     */
    fun resolveBonusState(
        params: SignUpBonusParams?,
        bonusConfig: SignUpPhoneV3AppearanceConfig.BonusConfig?,
        toNotFoundState: SignUpPhoneV3AppearanceConfig.BonusConfig.() -> SignUpPhoneContract.FeatureState.BonusState,
    ): SignUpPhoneContract.FeatureState.BonusState = resolveBonusState(
        bonusParams = params,
        config = bonusConfig,
        notFoundBonusState = toNotFoundState,
    )

    private fun defaultNotFoundState(
        config: SignUpPhoneV3AppearanceConfig.BonusConfig
    ): SignUpPhoneContract.FeatureState.BonusState = toNotFoundState(config)

    private fun nnBonusStateFor(
        notFoundBonusState: (SignUpPhoneV3AppearanceConfig.BonusConfig) -> SignUpPhoneContract.FeatureState.BonusState,
        config: SignUpPhoneV3AppearanceConfig.BonusConfig,
        nnId: String
    ): SignUpPhoneContract.FeatureState.BonusState {
        // A missing NN bonus falls back to the caller's not-found state for this config.
        return findNnBonus(config, nnId) ?: notFoundBonusState(config)
    }

    private fun promoCodeBonusStateFor(
        notFoundBonusState: (SignUpPhoneV3AppearanceConfig.BonusConfig) -> SignUpPhoneContract.FeatureState.BonusState,
        config: SignUpPhoneV3AppearanceConfig.BonusConfig,
        promoCode: String
    ): SignUpPhoneContract.FeatureState.BonusState {
        return findPromoCodeBonus(config, promoCode) ?: notFoundBonusState(config)
    }

    private fun unavailableState(): SignUpPhoneContract.FeatureState.BonusState =
        SignUpPhoneContract.FeatureState.BonusState.UnAvailableBonus

    fun findNnBonus(
        config: SignUpPhoneV3AppearanceConfig.BonusConfig,
        nnId: String
    ): SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.NNBonus? {
        // Matches the first offered NN bonus with the same nnId; for offers [Promo, NN("a"),
        // NN("b")] and nnId "b", the index is 2.
        val nnBonus = config.availableBonuses.firstOrNull { bonus ->
            bonus.bonus is SignUpBonusConfig.NNBonus && (bonus.bonus as SignUpBonusConfig.NNBonus).nnId == nnId
        }
        if (nnBonus != null) {
            return SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.NNBonus(
                index = config.availableBonuses.indexOf(nnBonus),
                nnId = nnId
            )
        }
        return null
    }

    fun findPromoCodeBonus(
        config: SignUpPhoneV3AppearanceConfig.BonusConfig,
        promoCode: String
    ): SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.PromoCodeBonus? {
        // The promo code itself is not checked against the config: the first offered promo bonus
        // is used and the given code is carried along, so offers [NN("a"), Promo] with code "X"
        // give index 1.
        val promoBonus = config.availableBonuses.firstOrNull { bonus ->
            bonus.bonus is SignUpBonusConfig.PromoCodeBonus
        }
        if (promoBonus != null) {
            return SignUpPhoneContract.FeatureState.BonusState.IndexedBonus.PromoCodeBonus(
                index = config.availableBonuses.indexOf(promoBonus),
                promoCode = promoCode
            )
        }
        // A null here is what sends the default promo branch to notFoundBonusState.
        return null
    }
}
