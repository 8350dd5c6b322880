package app.jalvedor

import app.concurrency.Jalvedor

sealed interface JalvedorIntent {

    data class AmountChanged(
        val value: Double
    ) : JalvedorIntent

    data class OnJalvedorUpToDateChanged(
        val upToDate: Boolean
    ) : JalvedorIntent

    data object ChangesAccepted : JalvedorIntent

    data object OnFailedToLoadJalvedor : JalvedorIntent

    data class JalvedorCalculating(
        val calculating: Boolean
    ) : JalvedorIntent

    data object RollBackAmount : JalvedorIntent

    data class SwitchingBetType(
        val switching: Boolean
    ) : JalvedorIntent

    data object Loading : JalvedorIntent

    data class EnablingFreebet(
        val enabling: Boolean
    ) : JalvedorIntent

    data class PlacingBet(
        val placing: Boolean
    ) : JalvedorIntent

    /**
     * The auto-accept flag travels with the jalvedor. When it is set, isEmptyOrCovered counts the
     * loaded state as covered whatever its potential win.
     */
    data class JalvedorChanged(
        val jalvedor: Jalvedor,
        val authenticated: Boolean,
        val acceptOdds: Boolean,
    ) : JalvedorIntent
}
