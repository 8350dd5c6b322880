/*
 * Shows a single error-style block in a lazy list and forwards its button click as an event.
 * renderState stores the latest state in Compose snapshot state, and itemListView adds one item
 * that reads it and draws GenericErrorView, so each new render recomposes that item. Clicks push
 * ButtonClicked through the events delegate, which is also what subscribe hands consumers to.
 */
package app.lorbenex.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.theme3.resolveIconResource
import app.ui.color.toComposeColor
import cancellation.Cancellable
import cancellation.Consumer
import androidx.compose.ui.unit.Dp
import app.bounty.error.GenericErrorView
import ui.RelayConsumer
import ui.createEventsDelegate
import androidx.compose.ui.unit.DpSize

/**
 * Implementation of [BalanceView] for auth stub screens.
 */
internal class LorbeNexViewImpl(
    private val eventsDelegate: RelayConsumer<BalanceView.ViewEvent> = createEventsDelegate()
) : BlockLayout,
    BalanceView,
    EventSinkFactory<BalanceView.ViewEvent> {

    /**
     * Snapshot state backing the state property; it stays null until renderState is first called.
     */
    private val stateHolder = mutableStateOf<BalanceView.ViewState?>(null)
    private var state: BalanceView.ViewState?
        get() = stateHolder.value
        set(value) {
            stateHolder.value = value
        }

    override fun subscribe(consumer: Consumer<BalanceView.ViewEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    override fun itemSpacing(leftMargin: Float): Dp? = null

    override fun renderState(state: BalanceView.ViewState) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.item {
            // Reading state inside the item ties recomposition to it, and before any render the
            // item draws nothing.
            val currentState = state ?: return@item
            // The icon id is resolved against the current theme's icons, and its color is
            // converted to a Compose color on every composition.
            GenericErrorView(
                modifier = modifier.fillMaxWidth(),
                title = currentState.title,
                message = currentState.message,
                icon = AppTheme.icons.resolveIconResource(currentState.icon.id),
                messageIconColor = currentState.icon.color.toComposeColor(),
                button = currentState.button,
                onButtonClick = {
                    eventsDelegate.push(BalanceView.ViewEvent.ButtonClicked)
                }
            )
        }
    }
}
