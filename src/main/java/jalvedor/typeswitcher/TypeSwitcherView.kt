/*
 * Declares the contract between the type-switcher view and its feature. States flow in through the
 * EventSink side, and segment taps flow out as SegmentSelected events carrying the tapped position
 * in segments.
 */
package jalvedor.typeswitcher

import app.header.content.EventSink
import app.header.content.EventSinkFactory

interface TypeSwitcherView : EventSink<TypeSwitcherView.ViewState>, EventSinkFactory<TypeSwitcherView.Event> {
    sealed interface ViewState {
        data object Loading : ViewState
        data object Hidden : ViewState

        data class Loaded(
            val isViewsClickable: Boolean,
            val segments: List<SegmentItem>,
            val selectedSegmentIndex: Int
        ) : ViewState {
            data class SegmentItem(val title: String, val isEnabled: Boolean)
        }
    }

    sealed class Event {
        data class SegmentSelected(val index: Int) : Event()
    }
}
