/*
 * Renders the free-bet picker inside a lazy list from the latest view state and turns taps into
 * intents. render stores the state in a Compose state holder, which makes the list item recompose.
 * Each row and the apply button push their intent through the events delegate, and that same
 * delegate is what the view exposes as its event sink factory.
 */
package pm.tech.block.jalvedor.freebet.picker

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.bounty.error.DividerBounty
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import bounty.button.buttonBounty
import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * Draws the picker as list items: the title, one row a free bet (a tap selects it) and the apply
 * button.
 */
internal class FreebetPickerViewImpl(
    private val eventsDelegate: RelayConsumer<FreebetPickerView.Intent> = EventsDelegateFactory(),
) : BlockLayout,
    FreebetPickerView,
    EventSinkFactory<FreebetPickerView.Intent> by eventsDelegate {

    /**
     * Null until the first render; while it is null the item draws nothing.
     */
    private var state by mutableStateOf<FreebetPickerView.ViewState?>(null)

    override fun render(state: FreebetPickerView.ViewState) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The whole picker is one list item with a fixed key, so the lazy list keeps it as a
        // single entry across states.
        lazyListScope.item(key = "freebet_picker") {
            // The state is read inside the composable so that a later render recomposes it; before
            // any state has been rendered the item returns early and stays empty.
            val viewState = state ?: return@item
            Column(modifier = modifier.fillMaxWidth().padding(AppTheme.spacing.horizontal)) {
                Text(
                    text = viewState.title,
                    style = AppTheme.typography.title,
                    color = AppTheme.colors.textPrimary,
                )
                // Rows follow the order of available; with an empty list only the title and the
                // apply button are shown.
                viewState.available.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("freebet_picker_item_${item.id}")
                            .clickable { eventsDelegate.push(FreebetPickerView.Intent.ItemSelected(item.id)) }
                            .padding(vertical = AppTheme.spacing.vertical),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // onClick is null, so the radio button only shows item.selected; the tap
                        // is taken by the row's clickable, which sends ItemSelected with the row's
                        // id.
                        RadioButton(selected = item.selected, onClick = null)
                        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.Center) {
                            Text(text = item.amount, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
                            item.information.forEach { line ->
                                Text(text = line, style = AppTheme.typography.caption, color = AppTheme.colors.textSecondary)
                            }
                        }
                    }
                    // A divider follows every row, the last one included.
                    DividerBounty()
                }
                buttonBounty(
                    modifier = Modifier.fillMaxWidth().padding(top = AppTheme.spacing.vertical).testTag("freebet_picker_apply"),
                    onClick = { eventsDelegate.push(FreebetPickerView.Intent.ApplyClick) },
                    button = viewState.applyButton,
                )
            }
        }
    }
}
