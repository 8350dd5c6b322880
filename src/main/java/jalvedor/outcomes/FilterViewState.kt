/*
 * Draws the bet slip's selections into a lazy list. render keeps the latest view state in Compose
 * state, and itemListView adds items for it to the caller's LazyListScope, so a new state redraws
 * the list. Clicks go out as contract actions through the events delegate. The delegate is also
 * the block's event sink factory, which is how the actions reach whoever collects them. Loading
 * adds no items, and a failure adds one item with its reload button. A loaded slip adds a row per
 * outcome, then the optional remove-all button.
 */
package jalvedor.outcomes

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import bounty.button.ButtonBounty
import jalvedor.outcomes.JalvedorOutcomesContract.ViewState
import jalvedor.outcomes.JalvedorOutcomesContract.ViewState.Loaded.Item
import ui.EventsDelegate
import ui.createEventsDelegate

/**
 * The selections of the bet slip: one row per outcome (event, market and outcome, odd, a remove
 * "×"), the remove-all button under them, or the error with its reload button.
 */
class FilterViewState(
    private val eventsDelegate: EventsDelegate<JalvedorOutcomesContract.Action> = createEventsDelegate(),
) : BlockLayout,
    JalvedorOutcomesContract,
    EventSinkFactory<JalvedorOutcomesContract.Action> by eventsDelegate {

    /**
     * The list reads this Compose state, so storing a new value redraws it. It starts as Loading,
     * so nothing is drawn before the first render.
     */
    private var state: ViewState by mutableStateOf(ViewState.Loading)

    override fun render(state: ViewState) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The current state is read once into a local, so every branch below uses the same value.
        when (val s = state) {
            // While loading, no items are added at all.
            ViewState.Loading -> Unit
            is ViewState.Failed -> lazyListScope.item(key = "jalvedor_outcomes_failed") {
                // The failure shows as a single item: title, message, and a full-width button that
                // pushes the reload action.
                Column(Modifier.fillMaxWidth().padding(AppTheme.dimens.horizontalPadding)) {
                    Text(s.title, style = AppTheme.typography.bodySemibold, color = AppTheme.colors.textPrimary)
                    Text(s.message, style = AppTheme.typography.caption1, color = AppTheme.colors.textSecondary)
                    ButtonBounty(
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { eventsDelegate.push(JalvedorOutcomesContract.Action.OnReloadClicked) },
                        entity = s.buttonEntity,
                    )
                }
            }
            is ViewState.Loaded -> {
                // Keys come from each outcome's id with a prefix, so they never clash with the
                // failure or remove-all keys. A row keeps its identity when other outcomes leave.
                // Lazy lists need unique keys, so two outcomes with the same id would fail here.
                lazyListScope.items(s.outcomes, key = { "jalvedor_outcome_" + it.id }) { item -> OutcomeRow(item) }
                // Without a remove-all button in the state, no item is added after the rows.
                s.deleteAll?.let { button ->
                    lazyListScope.item(key = "jalvedor_outcomes_delete_all") {
                        ButtonBounty(
                            modifier = Modifier.fillMaxWidth().padding(AppTheme.dimens.horizontalPadding),
                            onClick = { eventsDelegate.push(JalvedorOutcomesContract.Action.OnDeleteAll) },
                            entity = button,
                        )
                    }
                }
            }
        }
    }

    @androidx.compose.runtime.Composable
    private fun OutcomeRow(item: Item) {
        val colors = AppTheme.colors
        // Any status other than Enabled greys the row's background, texts and stable odd.
        val enabled = item.status == Item.Status.Enabled
        // The first padding lies outside the rounded background and spaces the rows apart; the
        // second lies inside it.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AppTheme.dimens.horizontalPadding, vertical = AppTheme.dimens.spacing)
                .background(if (enabled) colors.surface else colors.surfaceVariant, RoundedCornerShape(AppTheme.shapes.button))
                .padding(AppTheme.dimens.spacing),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The text column takes the width left over, so the odd and the remove mark keep their
            // size at the row's end.
            Column(Modifier.weight(1f)) {
                item.liveLabel?.let { Text(it, style = AppTheme.typography.caption2Medium, color = colors.live) }
                Text(item.eventName, style = AppTheme.typography.caption1, color = colors.textSecondary)
                Text(item.market + item.outcome, style = AppTheme.typography.bodyMedium,
                    color = if (enabled) colors.textPrimary else colors.textDisabled)
            }
            // A missing odd shows nothing. A risen odd is drawn in the success colour and a fallen
            // one in the error colour, whether or not the row is enabled.
            item.odd?.let { odd ->
                Text(
                    odd.value,
                    style = AppTheme.typography.bodySemibold,
                    color = when (odd) {
                        is Item.Odd.Increased -> colors.success
                        is Item.Odd.Decreased -> colors.error
                        is Item.Odd.Stable -> if (enabled) colors.textPrimary else colors.textDisabled
                    },
                )
            }
            // The remove mark cannot be clicked and is greyed while the outcome is processing, so
            // one outcome is not removed twice at once.
            Text(
                "×",
                modifier = Modifier
                    .clickable(enabled = !item.isProcessing) {
                        // The removal carries both ids of the outcome.
                        eventsDelegate.push(JalvedorOutcomesContract.Action.OnDelete(item.id, item.idV2))
                    }
                    .padding(start = AppTheme.dimens.spacing),
                style = AppTheme.typography.title2Semibold,
                color = if (item.isProcessing) colors.textDisabled else colors.icon,
            )
        }
    }
}
