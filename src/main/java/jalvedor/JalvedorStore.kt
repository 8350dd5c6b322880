/*
 * Declares a store contract for one bet-slip input. Callers observe the current JalvedorInput
 * through state and change it with suspend calls that set the bet type, amount, freebet choice and
 * presets, or submit it.
 */
package jalvedor

import kotlinx.coroutines.flow.Flow

interface JalvedorStore {

    data class JalvedorInput(
        val betType: BetType,
        val amount: Double,
        val selectedFreebet: FreeBet?,
        val presets: Presets,
        val freeBets: List<FreeBet>,
    ) {
        data class Presets(
            val bubbles: List<Any>,
            val arePresetsAccumulative: Boolean,
            val maxPresetEnabled: Boolean
        )
    }

    /**
     * A freebet choice is one of three cases: clear it, take the default, or pick one by a String
     * id.
     */
    sealed interface SelectionAction {
        data object ClearSelection : SelectionAction
        data object SelectDefault : SelectionAction
        data class SelectSpecific(val freebetId: String) : SelectionAction
    }

    val state: Flow<JalvedorInput>

    suspend fun updateJalvedor(betType: BetType)
    suspend fun changeJalvedorAmount(amount: Double, freebetId: Long = 0L)
    suspend fun applySelection(selection: SelectionAction)
    suspend fun reloadPresets()
    suspend fun submitJalvedor()
}
