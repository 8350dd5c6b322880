/*
 * Declares the renderer contract for a place-button block. It accepts a Loading, Loaded or Hidden
 * state and exposes a factory for the click events it emits.
 */
package app.jalvedor.placebutton

import bounty.button.ButtonEntity
import kotlinx.collections.immutable.ImmutableList
import app.header.content.EventSinkFactory
import mvi.StateRenderer

interface JalvedorPlaceButtonView :
    StateRenderer<JalvedorPlaceButtonView.State>,
    EventSinkFactory<JalvedorPlaceButtonView.Event> {

    sealed interface State {
        data object Loading : State

        data class Loaded(val buttons: ImmutableList<JalvedorButton>) : State {

            /**
             * Binds a button's display entity to the event its click sends back through the event
             * sink.
             */
            data class JalvedorButton(val buttonEntity: ButtonEntity, val event: Event)
        }

        data object Hidden : State
    }

    sealed interface Event {
        data object LoginClick : Event

        data object PlaceBetClick : Event

        data object AcceptChangesClick : Event

        data object DepositClick : Event

        data object DeleteInactiveClick : Event
    }
}
