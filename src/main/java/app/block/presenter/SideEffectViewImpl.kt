/*
 * Renders a side-effect block as a single lazy-list item in Compose. render stores the latest
 * ViewState in a Compose MutableState, and the item reads it, so each render call recomposes the
 * item. Until the first render, or while isVisible is false, the item draws nothing. Button clicks
 * are pushed through the events delegate, which also provides the EventSinkFactory methods by
 * delegation.
 */
package app.block.presenter

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.bounty.error.GenericErrorView
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import androidx.compose.ui.unit.DpSize

class SideEffectViewImpl(
    private val eventsDelegate: RelayConsumer<SideEffectView.ViewAction> = EventsDelegateFactory.create(),
) : BlockLayout, SideEffectView, EventSinkFactory<SideEffectView.ViewAction> by eventsDelegate {

    /**
     * Holds null until render is first called.
     */
    private val state: MutableState<SideEffectView.ViewState?> = mutableStateOf(null)

    private fun readState(): SideEffectView.ViewState? {
        return state.value
    }

    private fun setState(newState: SideEffectView.ViewState?) {
        state.value = newState
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.item {
            // This local shadows the field. Reading it inside the item composable makes the item
            // recompose whenever render sets a new value.
            val state = readState()
            if (state != null) {
                if (state.isVisible) {
                    // The click lambda is remembered with this view as its key, so recompositions
                    // keep passing the same callback instance.
                    GenericErrorView(
                        Modifier
                            .fillMaxWidth()
                            .padding(top = AppTheme.spacing.current),
                        state.title,
                        state.message,
                        button = state.actionButton,
                        onButtonClick = remember(this@SideEffectViewImpl) {
                            {
                                eventsDelegate.push(SideEffectView.ViewAction.ActionButtonClicked)
                            }
                        }
                    )
                }
            }
        }
    }

    override fun render(state: SideEffectView.ViewState) {
        setState(state)
    }
}
