/*
 * Defines the balance block's feature contract: it accepts only a reload action, emits no side
 * effects, and exposes either an idle state or three loaded amounts.
 */
package pm.tech.block.balance_info

import app.feature.state.Feature

interface BalanceInfoFeature : Feature<BalanceInfoFeature.FeatureAction, BalanceInfoFeature.FeatureState, Nothing> {

    sealed class FeatureState() {
        data object Idle : FeatureState()

        data class Loaded(
            val total: Double,
            val bonus: Double,
            val available: Double,
        ) : FeatureState()
    }

    sealed class FeatureAction {
        data object Reload : FeatureAction()
    }
}
