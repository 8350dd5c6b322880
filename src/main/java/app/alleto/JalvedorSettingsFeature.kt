package app.alleto

import app.feature.state.Feature

/**
 * The cash-out setting as a feature: whether a changed cash-out amount is accepted without asking.
 * Its state starts from the store, and each toggle writes the store first.
 */
interface JalvedorSettingsFeature :
    Feature<JalvedorSettingsFeature.JalvedorSettingsIntent, JalvedorSettingsFeature.JalvedorSettingsState, Nothing> {

    sealed interface JalvedorSettingsIntent {
        data object ToggleAutomaticCashout : JalvedorSettingsIntent
    }

    data class JalvedorSettingsState(
        val isAutomaticCashoutChangesTurnedOn: Boolean,
    )
}
