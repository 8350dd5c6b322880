/*
 * Shows the integrated providers block as a single lazy-list item. render stores the latest state
 * in Compose state, and itemListView reads that state, so the item is redrawn after each render. A
 * null or Hidden state draws nothing and asks for no spacing. Loading and Loaded both draw the
 * title and one row per provider. Provider taps are pushed through the events delegate, which also
 * backs the EventSinkFactory this class delegates to.
 */
package providers.list2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import pm.tech.block.integrated.providers.IntegratedProvidersContract
import provider.ProviderComponent
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The integrated providers block as a list: its title over one row for each provider (with its
 * games count when the config asks for it); a tap on a provider pushes its click.
 */
class ProvidersListViewImpl(
    private val eventsDelegate: RelayConsumer<IntegratedProvidersContract.Event> = createEventsDelegate(),
) : BlockLayout, IntegratedProvidersContract,
    EventSinkFactory<IntegratedProvidersContract.Event> by eventsDelegate {

    /**
     * Null until the first render; since it is a mutableStateOf, each write makes the composables
     * that read it recompose.
     */
    private var state by mutableStateOf<IntegratedProvidersContract.State?>(null)

    /**
     * Returns null (no gap) whenever nothing is drawn, meaning before the first render or while
     * Hidden; otherwise it returns layoutPadding unchanged.
     */
    override fun getSpacing(layoutPadding: Dp): Dp? =
        if (state == null || state is IntegratedProvidersContract.State.Hidden) null else layoutPadding

    override fun itemListView(lazyListScope: LazyListScope, modifier: Modifier, size: DpSize, listState: LazyListState) {
        // The item is always added to the list, even when its content ends up empty.
        lazyListScope.item {
            val (title, providers) = when (val value = state) {
                // return@item leaves this item's content empty; it does not remove the item from
                // the list.
                null, is IntegratedProvidersContract.State.Hidden -> return@item
                is IntegratedProvidersContract.State.Loading -> value.title to value.providers
                is IntegratedProvidersContract.State.Loaded -> value.title to value.providers
            }
            Column(
                modifier = modifier.fillMaxWidth().padding(AppTheme.spacing.horizontal),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemSpacing),
            ) {
                // A null title is simply left out, and the provider rows still show.
                title?.let { Text(text = it, style = AppTheme.typography.bodySemibold, color = AppTheme.colors.textPrimary) }
                // Each row's click pushes OnProviderClicked with the id that the row reports.
                providers.forEach { provider ->
                    ProviderComponent(description = provider, onClick = { id ->
                        eventsDelegate.push(IntegratedProvidersContract.Event.OnProviderClicked(id))
                    })
                }
            }
        }
    }

    /**
     * Only stores the state; the drawing happens when Compose recomposes the item.
     */
    override fun render(state: IntegratedProvidersContract.State) {
        this.state = state
    }
}
