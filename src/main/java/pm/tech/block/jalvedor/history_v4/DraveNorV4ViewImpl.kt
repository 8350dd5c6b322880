/*
 * Keeps the latest view state in Compose snapshot state and builds lazy-list items from it. The
 * type-switcher child comes first, followed by either a message item for error or empty content or
 * the history-list child. render only stores the state. itemListView reads it when the list is
 * built and adds no items at all before the first render. Button clicks are pushed into the event
 * relay, and the presenter receives them through subscribe.
 */
package pm.tech.block.jalvedor.history_v4

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import cancellation.Consumer
import app.bounty.error.GenericErrorView
import androidx.compose.ui.unit.DpSize
import childlist.NavConfig
import app.theme3.AppTheme
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory

internal class DraveNorV4ViewImpl(
    private val events: RelayConsumer<BetsHistoryContract.BetsHistoryEvent> = EventsDelegateFactory.create(),
    private val permanentNavModel: NavConfig.NavModel<DraveNorNodeV4.NavTarget>
) :
    BetsHistoryContract, EventSinkFactory<BetsHistoryContract.BetsHistoryEvent> {

    /**
     * Starts as null. Because the value is snapshot state, code that reads it during composition
     * sees each new value that render assigns.
     */
    private var state by mutableStateOf<BetsHistoryContract.BetsHistoryState?>(null)

    @Composable
    private fun SideEffect(modifier: Modifier = Modifier, state: BetsHistoryContract.BetsHistoryState.ContentState) {
        val errorTitleColor = if (state is BetsHistoryContract.BetsHistoryState.ContentState.EmptyState) {
            AppTheme.colors.emptyStateText
        } else {
            AppTheme.colors.errorStateText
        }
        // One message view serves both empty and error content. Only the button and the event sent
        // on click depend on the subtype.
        GenericErrorView(
            modifier = modifier.fillMaxWidth().padding(top = AppTheme.dimensions.sectionTopPadding),
            title = state.title,
            message = state.message,
            button = when (state) {
                is BetsHistoryContract.BetsHistoryState.ContentState.EmptyState -> {
                    // The isOpened flag chooses between the open-bets button and the settled-bets
                    // button.
                    if (state.isOpened) state.emptyOpenedButton else state.emptySettledButton
                }

                is BetsHistoryContract.BetsHistoryState.ContentState.ErrorState -> state.errorButton
            },
            onButtonClick = {
                when (state) {
                    is BetsHistoryContract.BetsHistoryState.ContentState.EmptyState -> {
                        // The presenter reacts to this event by dispatching the configured
                        // navigation action.
                        events.push(BetsHistoryContract.BetsHistoryEvent.EmptyButtonClickedEvent)
                    }

                    is BetsHistoryContract.BetsHistoryState.ContentState.ErrorState -> {
                        // The presenter reacts to this event by sending a Reload intent to the
                        // feature.
                        events.push(BetsHistoryContract.BetsHistoryEvent.ErrorButtonClickedEvent)
                    }
                }
            }
        )
    }

    /**
     * Only assigns the field; any rebuilding of items happens where that field is read.
     */
    override fun render(state: BetsHistoryContract.BetsHistoryState) {
        this.state = state
    }

    /**
     * Events pushed by the message item's button reach every consumer subscribed here.
     */
    override fun subscribe(consumer: Consumer<BetsHistoryContract.BetsHistoryEvent>) = events.subscribe(consumer)

    fun itemListView(
        parentNode: DraveNorNodeV4,
        lazyListScope: LazyListScope,
        modifier: Modifier,
        contentPadding: Long,
        listState: LazyListState
    ) {
        // Until render has been called, the list gets no items, not even the type switcher.
        val currentState = this@DraveNorV4ViewImpl.state ?: return
        // Uses the item overload from the parent node's scope, which places a child navigation
        // target into the lazy list.
        with(parentNode) {
            lazyListScope.item(
                DraveNorNodeV4.NavTarget.TypeSwitcher,
                permanentNavModel,
                DpSize.Unspecified,
                listState
            )
        }
        when (currentState) {
            is BetsHistoryContract.BetsHistoryState.ContentState -> {
                // The key contains the title. Switching from an error titled A to an empty state
                // titled B changes the key from side_effect_A to side_effect_B, so the list treats
                // it as a new item and animateItem can animate the change. The same title keeps
                // the same item.
                lazyListScope.item(
                    key = "side_effect_${currentState.title}"
                ) {
                    SideEffect(modifier = Modifier.animateItem(), state = currentState)
                }
            }

            is BetsHistoryContract.BetsHistoryState.IdleState -> {
                // IdleState covers both loading and a non-empty loaded list, so the history-list
                // child is shown in either case.
                with(parentNode) {
                    lazyListScope.item(
                        DraveNorNodeV4.NavTarget.HistoryList,
                        permanentNavModel,
                        DpSize.Unspecified,
                        listState
                    )
                }
            }
        }
    }
}
