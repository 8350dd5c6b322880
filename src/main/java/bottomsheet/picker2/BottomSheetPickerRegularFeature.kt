/*
 * Defines the picker feature's public types. The feature starts idle and becomes loaded with a
 * request id, an optional selected id and the item list. It accepts intents to select an item or
 * to apply the choice.
 */
package bottomsheet.picker2

import app.feature.state.Feature

interface BottomSheetPickerRegularFeature :
    Feature<BottomSheetPickerRegularFeature.Intent2, BottomSheetPickerRegularFeature.State, BottomSheetPickerRegularFeature.Effect> {

    abstract class Effect

    sealed interface State {
        data object IdleState : State {
            override fun toString(): String {
                return "Idle"
            }
        }

        /**
         * The internal constructor and fields mean loaded state can only be created and read
         * inside this module; selectedId is null while nothing is chosen.
         */
        data class LoadedState internal constructor(
            internal val requestId: String,
            internal val selectedId: String?,
            internal val items: List<PickerData>,
        ) : State {
            override fun toString(): String {
                return "Loaded(requestId=$requestId, selectedId=$selectedId, items=$items)"
            }
        }
    }

    sealed interface Intent2 {
        data class ItemSelectedIntent(val id: String) : Intent2 {
            override fun toString(): String {
                return "ItemSelected(id=$id)"
            }
        }
        data object ApplyClickedIntent : Intent2 {
            override fun toString(): String {
                return "ApplyClicked"
            }
        }
    }
}
