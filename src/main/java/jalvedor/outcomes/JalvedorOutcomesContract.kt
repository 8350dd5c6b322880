package jalvedor.outcomes

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface JalvedorOutcomesContract : EventSink<JalvedorOutcomesContract.ViewState>, EventSinkFactory<JalvedorOutcomesContract.Action> {
    /** View state for [JalvedorOutcomesContract]. */
    sealed interface ViewState {
        /** Currently loading outcomes. */
        data object Loading : ViewState

        /** Loading finished with an error. */
        data class Failed(
            val title: String,
            val message: String,
            val buttonEntity: ButtonEntity,
        ) : ViewState

        /** View data is loaded without error. Presenting a list of available outcomes. */
        data class Loaded(
            val outcomes: List<Item>,
            val deleteAll: ButtonEntity?,
        ) : ViewState {
            /** A single loaded outcome. */
            data class Item(
                val id: String,
                val idV2: String?,
                val market: String,
                val outcome: String,
                val eventName: String,
                val odd: Odd?,
                val status: Status,
                val liveLabel: String?,
                val isProcessing: Boolean,
            ) {
                /** Current outcome status. */
                sealed interface Status {
                    /** Outcome is enabled. */
                    data object Enabled : Status

                    /** Outcome is suspended. */
                    data object Suspended : Status

                    /** Outcome is incompatible. */
                    data object Incompatible : Status
                }

                /** Odd value together with the direction of its last change. */
                sealed interface Odd {

                    /**
                     * Display value of the odd. The subtype records the direction of its last
                     * change.
                     */
                    val value: String

                    data class Decreased(override val value: String) : Odd
                    data class Increased(override val value: String) : Odd
                    data class Stable(override val value: String) : Odd
                }
            }
        }
    }

    sealed class Action {
        /**
         * Carries both identifiers of the Item being removed. idV2 may be null, matching
         * Item.idV2.
         */
        data class OnDelete(
            val id: String,
            val idV2: String?,
        ) : Action()

        /**
         * Removes every outcome. It is only reachable while Loaded.deleteAll is non-null, if the
         * view hides the button otherwise.
         */
        data object OnDeleteAll : Action()
        /**
         * Retry request after a Failed state.
         */
        data object OnReloadClicked: Action()
    }

}
