/*
 * Defines the states and events of the bets history block. There is an idle state and content
 * states that carry a title and message. A content state is either an error with one button or an
 * empty result with buttons for the opened and settled cases. There are exactly two events, one
 * for each content state's button.
 */
package pm.tech.block.jalvedor.history_v4

import app.header.content.EventSink
import app.header.content.EventSinkFactory
import bounty.button.ButtonEntity

interface BetsHistoryContract : EventSink<BetsHistoryContract.BetsHistoryState>, EventSinkFactory<BetsHistoryContract.BetsHistoryEvent> {
    sealed interface BetsHistoryState {
        data object IdleState : BetsHistoryState

        sealed interface ContentState : BetsHistoryState {
            val title: String

            val message: String

            data class ErrorState(
                override val title: String,
                override val message: String,
                val errorButton: ButtonEntity,
            ) : ContentState

            /**
             * Holds a button for each of the opened and settled cases together with the isOpened
             * flag that tells them apart.
             */
            data class EmptyState(
                override val title: String,
                override val message: String,
                val isOpened: Boolean,
                val emptyOpenedButton: ButtonEntity,
                val emptySettledButton: ButtonEntity,
            ) : ContentState
        }
    }

    sealed interface BetsHistoryEvent {
        data object EmptyButtonClickedEvent: BetsHistoryEvent
        data object ErrorButtonClickedEvent: BetsHistoryEvent
    }
}
