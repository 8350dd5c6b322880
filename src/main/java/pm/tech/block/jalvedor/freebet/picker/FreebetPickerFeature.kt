/*
 * Defines the contract of a freebet picker feature. It accepts two actions: selecting an item by
 * id and applying the freebet. Its state holds the selected id and the available items, and it
 * emits no side events, since that type parameter is Nothing.
 */
package pm.tech.block.jalvedor.freebet.picker

import app.feature.state.Feature
import java.util.Date

interface FreebetPickerFeature : Feature<FreebetPickerFeature.FreebetPickerAction, FreebetPickerFeature.State, Nothing> {

    /** The state under the name the set strategy's picker (`FreebetPickerFactory`) gives it. */
    typealias FreebetPickerState = State

    sealed interface FreebetPickerAction {
        data object ApplyFreeBet : FreebetPickerAction

        data class SelectItem(
            val id: String,
        ) : FreebetPickerAction
    }

    data class State(
        val selectedId: String,
        val available: List<Item>,
    ) {
        /**
         * Both odds bounds and the expiration date are optional, and the presenter shows only the
         * values that are present.
         */
        data class Item(
            val id: String,
            val amount: Double,
            val minBetOdd: Double?,
            val maxBetOdd: Double?,
            val expirationDate: Date?,
            val supportedTypes: List<SupportedType>,
        ) {
            enum class SupportedType {
                SINGLE,
                MULTI,
            }
        }
    }
}
