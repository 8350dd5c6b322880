/*
 * Defines a store that reruns a bet calculation on demand and reports its progress as a flow of
 * loading states. It also defines the shape of a calculation result: amounts, odds, limits,
 * whether the bet can be placed, parlay boost state and optional tax.
 */
package jalvedor

import kotlinx.coroutines.flow.Flow

interface CalculationStore {
    val stateFlow: Flow<LoadingState>

    suspend fun recalculate()

    sealed interface LoadingState {
        data object Idle : LoadingState
        // This holds a set, so several kinds of change can be in progress at once, for example an
        // amount change and a freebet change together.
        data class Calculating(val loadingType: Set<LoadingType>) : LoadingState {
            enum class LoadingType {
                CHANGING_AMOUNT,
                CHANGING_BET_TYPE,
                CHANGING_FREEBET,
            }
        }
        // Reuses the calculating categories, so a failure stays tied to the kinds of change that
        // were running.
        data class Error(val loadingTypes: Set<Calculating.LoadingType>) : LoadingState
    }

    data class CalculationResult(
        val amount: Double,
        val minAmount: Double,
        val potentialWin: Double,
        val potentialWinLimit: Double,
        val totalOdds: Double,
        val canBetBePlaced: Boolean,
        val parlayBoost: ParlayBoost,
        val tax: Tax?,
    ) {
        /**
         * Disabled carries no data, Enabled carries only a minimum percent, and Active carries the
         * boost amount along with its current, next and maximum percents.
         */
        sealed interface ParlayBoost {
            data object Disabled : ParlayBoost
            data class Enabled(
                val minParlayBoostPercent: Double,
            ) : ParlayBoost

            data class Active(
                val amount: Double,
                val boostPercent: Double,
                val nextBoostPercent: Double,
                val maxBoostPercent: Double,
            ) : ParlayBoost
        }

        /**
         * The result's tax is nullable, and when it is present both the deducted amount and the
         * rate are given.
         */
        data class Tax(
            val taxDeduction: Double,
            val taxPercentage: Double,
        )
    }
}
