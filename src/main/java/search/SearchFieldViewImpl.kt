/*
 * Draws the search block's field as one lazy list row and pushes user input as
 * SearchFieldView.Event values through the events relay that subscribe exposes. render and reset
 * only write Compose snapshot state, so the row recomposes when either changes. The row also
 * watches the host list's layout and reports the ids of the visible events.
 */
package search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import app.cache.inputfield.InputFieldBountyNew
import app.lazylist.LazyListItemView
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import inputfield.dimensions.InputFieldDimensions
import pm.tech.block.subs.sports.common.events_list.view.event.SportEventLazyListItemId
import sport.filter.SportFilterListView
import sport.filter.SportFilterListViewShimmer
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The search field section: the query input (its trailing icon clears it) and the sport filters
 * of the found events. It also reports which found events the screen's list shows, so that their
 * odds follow the live updates.
 */
class SearchFieldViewImpl(
    private val events: RelayConsumer<SearchFieldView.Event> = createEventsDelegate(),
) : SearchFieldView, LazyListItemView {

    /**
     * Null until the first render; while it is null, lazyColumnContent adds no row at all.
     */
    private var state by mutableStateOf<SearchFieldView.State?>(null)
    /**
     * Counts reset calls; only its changes matter, because it is the key that reruns the
     * focus-clearing effect below.
     */
    private var resets by mutableIntStateOf(0)

    override fun render(state: SearchFieldView.State) {
        this.state = state
    }

    override fun reset() {
        resets++
    }

    override fun subscribe(consumer: Consumer<SearchFieldView.Event>): Cancellable = events.subscribe(consumer)

    override fun lazyColumnContent(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        backgroundColor: Color,
        listState: LazyListState,
    ) {
        val state = state ?: return
        lazyListScope.item(key = "search_field") {
            val focusManager = LocalFocusManager.current
            // Zero is skipped so that the first composition keeps focus; each reset changes the
            // key, reruns the effect and clears focus, which closes the keyboard.
            LaunchedEffect(resets) { if (resets > 0) focusManager.clearFocus() }
            val visibleEvents by remember {
                derivedStateOf {
                    // Only rows keyed by SportEventLazyListItemId count, so this row and any other
                    // item drop out; visible keys "search_field", event e1 and event e2 give {e1,
                    // e2}.
                    listState.layoutInfo.visibleItemsInfo.mapNotNull { (it.key as? SportEventLazyListItemId)?.eventId }.toSet()
                }
            }
            // Keyed by the set, so it pushes on first composition and then only when the set
            // changes, not on each scroll frame.
            LaunchedEffect(visibleEvents) { events.push(SearchFieldView.Event.EventsUpdate(visibleEvents)) }
            Column(modifier.fillMaxWidth().padding(AppTheme.spacing.medium)) {
                // Gaining focus is ignored; only losing it is reported, and a click on the
                // trailing icon is reported as Clear rather than as edited text.
                InputFieldBountyNew(
                    validatedData = state.field,
                    dimensions = InputFieldDimensions.Default(AppTheme.dimens),
                    onValueChange = { events.push(SearchFieldView.Event.TextChanged(it)) },
                    onFocusChange = { focused -> if (!focused) events.push(SearchFieldView.Event.FocusLost) },
                    testTag = "search_field",
                    onTrailingIconClick = { events.push(SearchFieldView.Event.Clear) },
                )
                when (val icon = state.icon) {
                    SearchFieldView.State.Icon.Loading -> SportFilterListViewShimmer(names = 3)
                    is SearchFieldView.State.Icon.Content -> SportFilterListView(
                        items = icon.items,
                        onSportFilterSelected = { events.push(SearchFieldView.Event.SportSelected(it)) },
                    )
                    // With no filters, nothing is drawn under the field.
                    SearchFieldView.State.Icon.Empty -> Unit
                }
            }
        }
    }
}
