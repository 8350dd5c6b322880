/*
 * Defines the picker feature's inputs and states: a selection by id plus an apply request, with
 * state either Idle or a Loaded item list and selected id.
 */
package bottomsheet.picker

import app.feature.state.Feature
import localization.PickerItem

interface PickerContract :
    Feature<PickerContract.Event, PickerContract.State, PickerContract.Effect> {
    sealed interface Event {
        data class ItemSelected(val id: String) : Event
        data object ApplyClicked : Event
    }

    sealed interface State {
        data object Idle : State
        data class Loaded(val items: List<PickerItem>, val selectedId: String) : State
    }

    abstract class Effect
}
