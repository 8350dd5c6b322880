/*
 * Contract between the switcher presenter and its view: the view takes ViewState values to render
 * and supplies ViewEvent values back.
 */
package app.dravenor.typepicker

import kotlinx.collections.immutable.ImmutableList
import bounty.segment.SegmentItemText
import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface BetTypeSwitcherView : EventSink<BetTypeSwitcherView.ViewState>, EventSinkFactory<BetTypeSwitcherView.ViewEvent> {

    sealed interface ViewState {

        data object Hidden : ViewState

        data object Loading : ViewState

        data class Loaded(val selectedIndex: Int, val items: ImmutableList<SegmentItemText>) : ViewState
    }


    sealed interface ViewEvent {

        /**
         * Carries no segment index, so receivers learn only that a selection happened.
         */
        data object SegmentSelected : ViewEvent
    }
}
