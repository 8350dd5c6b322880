/*
 * Shows a bonus widget as one lazy-list item, driven by whatever ViewState was last passed to
 * render, and forwards user taps as Action values to subscribers. render writes into a Compose
 * MutableState that the item reads, so each new state recomposes the item. A null or Hidden state
 * draws nothing. Loading draws one of two skeletons. Loaded picks the filtered or plain layout by
 * whether a filter list is present. Button and filter taps go into eventsDelegate, whose
 * subscribers are attached through subscribe.
 */
package pm.tech.block.bravotra_bonus_widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cancellation.Cancellable
import cancellation.Consumer
import androidx.compose.ui.unit.DpSize
import app.component.BlockLayout
import bravotra.bonus.singletons.BonusContent
import bravotra.bonus.singletons.FilterContent
import bravotra.bonus.singletons.JalmeLinWidgetLoaded
import bravotra.bonus.singletons.ProgressContent
import components.WageringBonusWidgetLoading
import components.WageringBonusWidgetWithFilterLoading
import ui.RelayConsumer
import ui.EventsDelegateFactory
import kotlinx.collections.immutable.ImmutableList as ItemList
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.Action
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.ViewState
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.ViewState.Loaded.BonusState
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.ViewState.Loaded.ProgressState
import app.theme3.AppTheme

/**
 * eventsDelegate is both the sink for taps pushed by the composables and the source that subscribe
 * hands consumers to, so every Action flows through this single relay.
 */
internal class JalmeLinWidgetViewImpl(
    private val eventsDelegate: RelayConsumer<Action> = EventsDelegateFactory.create()
) : JalmeLinWidgetContract, BlockLayout {

    /**
     * Starts as null until the first render. Because it is Compose state, reading it inside the
     * item makes that item recompose whenever render replaces the value. getSpacing reads it too.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    // No extra spacing while hidden or when the filters layout is shown.
    override fun getSpacing(layoutPadding: Dp): Dp? {
        return when (val s = state.value) {
            null, is ViewState.Hidden -> null
            is ViewState.Loaded, is ViewState.Loading -> {
                // Both Loaded and Loading expose isFiltersVisible. For example, with layoutPadding
                // 16.dp and filters hidden, 16.dp is returned; with filters visible, null is
                // returned.
                if (s.isFiltersVisible) null else layoutPadding
            }
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        with(lazyListScope) {
            // The whole widget lives in this one item, whatever the state.
            item {
                when (val s = state.value) {
                    null, ViewState.Hidden -> Unit
                    is ViewState.Loaded -> {
                        // Each holder is keyed on its value, so a new value from render creates a
                        // fresh holder; otherwise the existing one is reused.
                        val bonus = remember(s.bonus) { mutableStateOf(s.bonus) }
                        val progress = remember(s.progress) { mutableStateOf(s.progress) }
                        val filter = remember(s.filter) { mutableStateOf(s.filter) }
                        val filterHolder = filter.value
                        // For Loaded, the layout choice depends only on whether filter is
                        // non-null. isFiltersVisible affects spacing alone.
                        if (filterHolder != null) {
                            JalmeLinWidgetWithFiltersLoaded(bonus.value, progress.value, filterHolder)
                        } else {
                            JalmeLinWidgetLoaded(bonus.value, progress.value)
                        }
                    }
                    is ViewState.Loading -> {
                        // With showLoadingState false, the item stays empty while loading.
                        if (s.showLoadingState) {
                            if (s.isFiltersVisible) {
                                WageringBonusWidgetWithFilterLoading()
                            } else {
                                WageringBonusWidgetLoading()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Plain layout: primary outer and onPrimary inner colours, horizontal padding only, and no
     * bottom section. The bonus card cuts its bottom corners only when no progress section follows
     * it.
     */
    @Composable
    private fun JalmeLinWidgetLoaded(bonus: BonusState?, progress: ProgressState?) {
        JalmeLinWidgetLoaded(
            innerBackgroundColor = AppTheme.colors.onPrimary,
            backgroundColor = AppTheme.colors.primary,
            paddingValues = PaddingValues(
                AppTheme.dimens.spacing,
                0.dp,
                AppTheme.dimens.spacing,
                0.dp,
            ),
            startContent = bonus?.let {
                {
                    BonusContent(
                        bonus = it,
                        color = AppTheme.colors.primary,
                        isCutTopCorners = true,
                        isCutBottomCorners = progress == null,
                        trailingButtonClick = remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } },
                    )
                }
            },
            endContent = progress?.let {
                { ProgressContent(progress = progress, color = AppTheme.colors.primary) }
            },
            bottomContent = null,
            onClick = bonus?.trailingButton?.let {
                // The widget-wide click exists only when the bonus has a trailingButton. It sends
                // the same TrailButtonClicked as the card's button. Keying remember on the view
                // instance keeps the lambda stable across recompositions.
                remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } }
            }
        )
    }

    /**
     * Filtered layout: secondary outer and primary inner colours, vertical padding added, and
     * FilterContent as the bottom section. Choosing a filter pushes SelectFactor carrying the id
     * that FilterContent reports.
     */
    @Composable
    private fun JalmeLinWidgetWithFiltersLoaded(
        bonus: BonusState?,
        progress: ProgressState?,
        filter: ItemList<ViewState.Loaded.FactorState>,
    ) {
        JalmeLinWidgetLoaded(
            innerBackgroundColor = AppTheme.colors.primary,
            backgroundColor = AppTheme.colors.secondary,
            paddingValues = PaddingValues(
                AppTheme.dimens.spacing,
                AppTheme.dimens.verticalSpacing,
                AppTheme.dimens.spacing,
                AppTheme.dimens.verticalSpacing,
            ),
            startContent = bonus?.let {
                {
                    BonusContent(
                        bonus = it,
                        color = AppTheme.colors.secondary,
                        isCutTopCorners = true,
                        isCutBottomCorners = progress == null,
                        trailingButtonClick = remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } },
                    )
                }
            },
            endContent = progress?.let {
                { ProgressContent(progress = progress, color = AppTheme.colors.secondary) }
            },
            bottomContent = {
                FilterContent(
                    filter = filter,
                    onClick = remember(this) {
                        { id -> eventsDelegate.push(Action.SelectFactor(id)) }
                    },
                )
            },
            onClick = bonus?.trailingButton?.let {
                remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } }
            }
        )
    }

    override fun render(state: ViewState) {
        // This only stores the state; drawing happens when the list item next composes and reads
        // it.
        this.state.value = state
    }

    override fun subscribe(consumer: Consumer<Action>): Cancellable {
        // The returned Cancellable comes from the relay and detaches this consumer from later
        // actions.
        return eventsDelegate.subscribe(consumer)
    }

}
