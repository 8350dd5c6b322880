/*
 * Contract of a stake entry feature: state keeps the stake as text, intents set it by text, by
 * amount or by clearing, and amount changes are emitted as events.
 */
package pm.tech.block.jalvedor.full.input_area

import app.feature.state.Feature

internal interface StakeInput : Feature<StakeInput.Intent, StakeInput.State, StakeInput.Event> {

    data class State(
        val stakeInputValue: String
    )

    sealed interface Intent {
        data class ChangeStakeInputValue(val inputValue: String) : Intent
        data class ChangeStakeAmountValue(val amountValue: Double) : Intent
        data object ClearStakeInputValue : Intent
    }

    sealed interface Event {
        data class OnAmountValueChange(val amountValue: Double) : Event
    }
}
