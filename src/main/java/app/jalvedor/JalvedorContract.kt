/*
 * Declares the action, state and event types of one feature and binds them as the three type
 * arguments of Feature, so its inputs, rendered state and one-off outcomes each form a closed set.
 * Actions cover starting and stopping observation, amount entry, presets, freebet use, accepting
 * changes and bet placement. Events report placement success, failures and reloads. Every state
 * exposes outcomesSnapshot, and only Loaded carries the Jalvedor, amounts, presets, bet info and
 * progress flags.
 */
package app.jalvedor

import app.concurrency.Jalvedor
import app.feature.state.Feature
import kotlin.time.Duration

interface JalvedorContract : Feature<JalvedorContract.JalvedorAction, JalvedorContract.JalvedorState, JalvedorContract.JalvedorEvent> {

    sealed interface JalvedorAction {
        data class Start(val config: ObserveConfig) : JalvedorAction {
            data class ObserveConfig(
                val shortCheck: Duration,
                val longCheck: Duration,
            )
        }

        data object Stop : JalvedorAction

        /**
         * Each AmountChanged carries its own debounce window in milliseconds, so the sender picks
         * the delay per action.
         */
        data class AmountChanged(val amount: Double, val debounceMillis: Long) : JalvedorAction
        data class AmountPresetSelected(val presetAmount: Double) : JalvedorAction
        data object MaxAmountSelected : JalvedorAction
        data object PickFreeBet : JalvedorAction
        data object AcceptChanges : JalvedorAction
        data object PlaceBet : JalvedorAction
        data object SwitchBetType : JalvedorAction
        data object EnableFreeBet : JalvedorAction

    }

    /**
     * PlaceBetError is the only event with a payload, a message; every other event is an object
     * with no data.
     */
    sealed interface JalvedorEvent {
        data object BetPlaced : JalvedorEvent
        data object FailedToPlaceBet : JalvedorEvent
        data object JalvedorRemoved : JalvedorEvent
        data object FailedToSwitchBetType : JalvedorEvent
        data class PlaceBetError(val message: String) : JalvedorEvent
        data object OnSetJalvedorAmountError : JalvedorEvent
        data object FreebetEnablingFailed : JalvedorEvent
        data object FreebetSelectionFailed : JalvedorEvent
        data object JalveDorReloaded : JalvedorEvent
        data object SomeOutcomesGotInvalid : JalvedorEvent
    }

    sealed interface JalvedorState {
        /**
         * Every state variant must supply outcomesSnapshot, so it can be read without matching on
         * the state first; Loading defaults it to an empty list and Empty always returns one.
         */
        val outcomesSnapshot: List<Any>

        data class Loading(override val outcomesSnapshot: List<Any> = emptyList()) : JalvedorState

        data object Empty : JalvedorState {
            override val outcomesSnapshot: List<Any> = emptyList()
        }

        data class FailedToLoad(override val outcomesSnapshot: List<Any>) :
            JalvedorState


        /**
         * acceptOddsChangesAutomatically is the only field with a default, false, so every other
         * field must be given when building a Loaded.
         */
        data class Loaded(
            val jalvedor: Jalvedor,
            val upToDate: Boolean,
            override val outcomesSnapshot: List<Any>,
            val authenticated: Boolean,
            val acceptOddsChangesAutomatically: Boolean = false,
            val type: BetType,
            val enteredAmount: Double,
            val betPresets: BetPresets,
            val betInfo: BetInfo,
            val calculatingJalvedor: Boolean,
            val switchingBetType: Boolean,
            val placingBet: Boolean,
            val changingFreebet: Boolean,
        ) : JalvedorState {

            // True while a bet-type switch, bet placement or freebet change is in progress.
            val isBusy: Boolean
                get() = switchingBetType || placingBet || changingFreebet

            /**
             * items is a Set, so equal presets collapse into one entry.
             */
            data class BetPresets(
                val arePresetsAccumulative: Boolean,
                val items: Set<Any>,
                val isMaxPresetEnabled: Boolean,
            )

            /**
             * Both variants share the count, total odds and potential win; only BetInfoTaxed adds
             * a tax amount and a whole-number percentage, so reading tax needs a match on the
             * subtype.
             */
            sealed interface BetInfo {
                val outcomesCount: Int
                val totalOdds: Double
                val potentialWin: Double


                data class BetInfoRegular(
                    override val outcomesCount: Int,
                    override val totalOdds: Double,
                    override val potentialWin: Double,
                ) : BetInfo

                data class BetInfoTaxed(
                    override val outcomesCount: Int,
                    override val totalOdds: Double,
                    override val potentialWin: Double,
                    val taxAmount: Double,
                    val taxPercentage: Int,
                ) : BetInfo
            }

            /**
             * MultiBet always reports isMultiBetAvailable as true, while SingleBet takes the flag
             * as a value, so SingleBet(true) and SingleBet(false) are distinct, unequal states.
             */
            sealed class BetType {

                abstract val isMultiBetAvailable: Boolean
                data object MultiBet : BetType() {
                    override val isMultiBetAvailable = true
                }

                data class SingleBet(override val isMultiBetAvailable: Boolean) : BetType()
            }
        }
    }
}
