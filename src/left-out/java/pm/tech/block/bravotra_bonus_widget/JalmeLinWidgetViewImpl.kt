package pm.tech.block.bravotra_bonus_widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import cancellation.Cancellable
import cancellation.Consumer
import components.BonusContent
import components.FilterContent
import components.ProgressContent
import components.WageringBonusWidget
import components.WageringBonusWidgetLoading
import components.WageringBonusWidgetWithFilterLoading
import ui.RelayConsumer
import events.generateEventsDelegate
import lazylist.LazyListItemView
import kotlinx.collections.immutable.ImmutableList as ItemList
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.Action
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.ViewState
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.ViewState.Loaded.BonusState
import pm.tech.block.bravotra_bonus_widget.JalmeLinWidgetContract.ViewState.Loaded.ProgressState
import app.theme3.AppTheme
import view.StateView

internal class JalmeLinWidgetViewImpl(
    private val eventsDelegate: RelayConsumer<Action> = generateEventsDelegate()
) : StateView<ViewState>, JalmeLinWidgetContract, LazyListItemView {

    /**
     * This stays null until the first render, and null draws the same as Hidden.
     */
    private val state: MutableState<ViewState?> = mutableStateOf(null)

    // No extra spacing while hidden or when the filters layout is shown.
    override fun getItemSpacing(spacing: Dp): Dp? {
        return when (val s = state.value) {
            null, is ViewState.Hidden -> null
            is ViewState.Loaded, is ViewState.Loading -> {
                if (s.isFiltersVisible) null else spacing
            }
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        backgroundColor: Color,
        listState: LazyListState,
    ) {
        with(lazyListScope) {
            // One item is always added, even while hidden. With null or Hidden the item is left
            // empty.
            item {
                when (val s = state.value) {
                    null, ViewState.Hidden -> Unit
                    is ViewState.Loaded -> {
                        // Each holder is keyed on its field, so it is rebuilt when that field
                        // changes by equals and reused otherwise. The current value is read
                        // straight back, so it always matches the latest state.
                        val bonus = remember(s.bonus) { mutableStateOf(s.bonus) }
                        val progress = remember(s.progress) { mutableStateOf(s.progress) }
                        val filter = remember(s.filter) { mutableStateOf(s.filter) }
                        // This is copied into a local because a value read through MutableState
                        // cannot be smart-cast to non-null.
                        val filterHolder = filter.value
                        // In the loaded state, a non-null filter picks the filters layout. This
                        // differs from Loading, which uses isFiltersVisible.
                        if (filterHolder != null) {
                            JalmeLinWidgetWithFiltersLoaded(bonus.value, progress.value, filterHolder)
                        } else {
                            JalmeLinWidgetLoaded(bonus.value, progress.value)
                        }
                    }
                    is ViewState.Loading -> {
                        // When showLoadingState is false, the item stays but draws nothing.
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

    @Composable
    private fun JalmeLinWidgetLoaded(bonus: BonusState?, progress: ProgressState?) {
        // The plain layout uses the primary colours and no vertical row padding.
        WageringBonusWidget(
            titleTextColor = AppTheme.colors.onPrimary,
            backgroundColor = AppTheme.colors.primary,
            rowPadding = PaddingValues(
                AppTheme.dimens.spacing,
                0.dp,
                AppTheme.dimens.spacing,
                0.dp,
            ),
            weiContent = bonus?.let {
                {
                    BonusContent(
                        bonus = it,
                        dividerColor = AppTheme.colors.primary,
                        isCutTopCorners = true,
                        isCutBottomCorners = progress == null,
                        trailingButtonClick = remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } },
                    )
                }
            },
            progressContent = progress?.let {
                { ProgressContent(progress, dividerColor = AppTheme.colors.primary) }
            },
            filtersContent = null,
            trailingButtonClick = bonus?.trailingButton?.let {
                // The header callback is passed only when the bonus has a trailing button. It is
                // keyed on this view instance, so the lambda stays the same across recompositions.
                remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } }
            }
        )
    }

    @Composable
    private fun JalmeLinWidgetWithFiltersLoaded(
        bonus: BonusState?,
        progress: ProgressState?,
        filter: ItemList<ViewState.Loaded.Factor>,
    ) {
        // The filters layout uses the secondary colours and pads rows vertically.
        WageringBonusWidget(
            titleTextColor = AppTheme.colors.primary,
            backgroundColor = AppTheme.colors.secondary,
            rowPadding = PaddingValues(
                AppTheme.dimens.spacing,
                AppTheme.dimens.verticalSpacing,
                AppTheme.dimens.spacing,
                AppTheme.dimens.verticalSpacing,
            ),
            weiContent = bonus?.let {
                {
                    BonusContent(
                        bonus = it,
                        dividerColor = AppTheme.colors.secondary,
                        isCutTopCorners = true,
                        isCutBottomCorners = progress == null,
                        trailingButtonClick = remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } },
                    )
                }
            },
            progressContent = progress?.let {
                { ProgressContent(progress, dividerColor = AppTheme.colors.secondary) }
            },
            filtersContent = {
                FilterContent(
                    filters = filter,
                    onSelect = remember(this) {
                        { id -> eventsDelegate.push(Action.SelectFactor(id)) }
                    },
                )
            },
            trailingButtonClick = bonus?.trailingButton?.let {
                remember(this) { { eventsDelegate.push(Action.TrailButtonClicked) } }
            }
        )
    }

    override fun render(state: ViewState) {
        // This writes to snapshot state, so the item that reads it recomposes.
        this.state.value = state
    }

    override fun subscribe(consumer: Consumer<Action>): Cancellable {
        // Actions from every click handler reach subscribers through this delegate.
        return eventsDelegate.subscribe(consumer)
    }

}
