/*
 * Shows a bonus widget as one item of a lazy list, driven by the TrailState last passed to render.
 * render stores that state in Compose state, so the list item built by itemListView recomposes
 * when it changes, and getSpacing reads the same value to choose padding. A loaded state picks a
 * default or a detailed layout, which differ in colours, button padding, transparency and chevron.
 * Only the default layout turns a button click into an OnTrailButtonClicked intent, pushed through
 * eventsDelegate.
 */
package pm.tech.block.integrated.bravotra_bonus_widget

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.theme3.AppTheme
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import bravotra.BonusContent
import bravotra.IntegratedJalmeLinWidgetLoaded
import app.bravotra.loading.IntegratedJalmeLinWidgetLoading
import bravotra.ProgressContent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier

import ui.EventsDelegateFactory
import ui.RelayConsumer

import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinTrailWidget.TrailIntent
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinTrailWidget.TrailState
import androidx.compose.ui.unit.DpSize

/**
 * eventsDelegate serves two roles: it implements EventSinkFactory for this class by delegation,
 * and it receives the intents pushed from the default layout's click handler.
 */
internal class IntegratedJalmeLinWidgetViewImpl(
    private val eventsDelegate: RelayConsumer<TrailIntent> = EventsDelegateFactory.create()
) : BlockLayout,
    JalmeLinTrailWidget,
    EventSinkFactory<TrailIntent> by eventsDelegate {

    /**
     * The state is null until the first render call, and null is handled exactly like Hidden.
     * Because it is backed by mutableStateOf, any composable that reads it recomposes after render
     * assigns a new value.
     */
    private var state: TrailState? by mutableStateOf(null)

    // Only the default style gets the layout padding; hidden, empty and detailed states get none.
    override fun getSpacing(layoutPadding: Dp): Dp? {
        // The state is copied into a local val because Kotlin cannot smart cast a delegated var
        // property; the local lets the style of Loading and Loaded be read.
        return when (val trailState = state) {
            is TrailState.Hidden, null -> null
            is TrailState.Loading -> when (trailState.style) {
                TrailState.Style.DEFAULT -> layoutPadding
                TrailState.Style.DETAILED -> null
            }
            is TrailState.Loaded -> when (trailState.style) {
                TrailState.Style.DEFAULT -> layoutPadding
                TrailState.Style.DETAILED -> null
            }
        }
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // One item is always added, even for null or Hidden, in which case it emits nothing. The
        // state is read inside the item lambda, so only this item recomposes when the state
        // changes.
        lazyListScope.item {
            val trailState = state

            when (trailState) {
                null, TrailState.Hidden -> Unit
                is TrailState.Loading -> IntegratedJalmeLinWidgetLoading()
                is TrailState.Loaded -> {
                    // The remembered state is rebuilt whenever trailState.bonus changes by equals,
                    // so bonusState.value always matches the current bonus. progressState works
                    // the same way.
                    val bonusState = remember(trailState.bonus) { mutableStateOf(trailState.bonus) }
                    val progressState = remember(trailState.progress) {
                        mutableStateOf(trailState.progress)
                    }

                    when (trailState.style) {
                        TrailState.Style.DEFAULT ->
                            IntegratedJalmeLinWidgetDefaultLoaded(bonusState.value, progressState.value)
                        TrailState.Style.DETAILED ->
                            IntegratedJalmeLinWidgetDetailedLoaded(bonusState.value, progressState.value)
                    }
                }
            }
        }
    }

    @Composable
    private fun IntegratedJalmeLinWidgetDefaultLoaded(
        bonusLoaded: TrailState.Loaded.Bonus?,
        progressLoaded: TrailState.Loaded.Progress?
    ) {
        val trailButtonBackgroundArgb = AppTheme.colors.surface
        val trailButtonTextArgb = AppTheme.colors.onSurface
        val trailButtonInnerPadding = PaddingValues(
            start = AppTheme.spacing.horizontal,
            top = 0.dp,
            end = AppTheme.spacing.horizontal,
            bottom = 0.dp
        )
        // The content slot is null when there is no bonus. When a bonus exists but progress is
        // null, hideProgress is true, so BonusContent is told not to show progress.
        val content: @Composable (() -> Unit)? = bonusLoaded?.let {
            @Composable {
                BonusContent(
                    bonus = it,
                    backgroundArgb = AppTheme.colors.onSurface,
                    hideProgress = progressLoaded == null,
                    showIcon = true
                )
            }
        }
        val progress: @Composable (() -> Unit)? = progressLoaded?.let {
            @Composable {
                ProgressContent(
                    progress = it,
                    backgroundArgb = AppTheme.colors.onSurface
                )
            }
        }

        // The trailing lambda is the click handler, so clicking in the default layout pushes a
        // single OnTrailButtonClicked intent.
        IntegratedJalmeLinWidgetLoaded(
            isTransparent = true,
            hasChevron = true,
            trailButtonTextArgb = trailButtonTextArgb,
            trailButtonBackgroundArgb = trailButtonBackgroundArgb,
            trailButtonInnerPadding = trailButtonInnerPadding,
            content = content,
            progress = progress
        ) {
            eventsDelegate.push(TrailIntent.OnTrailButtonClicked)
        }
    }

    @Composable
    private fun IntegratedJalmeLinWidgetDetailedLoaded(
        bonusLoaded: TrailState.Loaded.Bonus?,
        progressLoaded: TrailState.Loaded.Progress?
    ) {
        // The detailed layout swaps the default colours. The button uses an onSurface background
        // with primary text, and the bonus and progress content sit on a primary background
        // instead of onSurface.
        val trailButtonBackgroundArgb = AppTheme.colors.onSurface
        val trailButtonTextArgb = AppTheme.colors.primary
        val trailButtonInnerPadding = PaddingValues(
            start = AppTheme.spacing.horizontal,
            top = AppTheme.spacing.vertical,
            end = AppTheme.spacing.horizontal,
            bottom = AppTheme.spacing.vertical
        )

        val content: @Composable (() -> Unit)? = bonusLoaded?.let {
            @Composable {
                BonusContent(
                    bonus = it,
                    backgroundArgb = AppTheme.colors.primary,
                    hideProgress = progressLoaded == null,
                    showIcon = true
                )
            }
        }
        val progress: @Composable (() -> Unit)? = progressLoaded?.let {
            @Composable {
                ProgressContent(
                    progress = it,
                    backgroundArgb = AppTheme.colors.primary
                )
            }
        }

        // onClick is null here, so the detailed layout sends no intent and, with hasChevron false,
        // shows no chevron.
        IntegratedJalmeLinWidgetLoaded(
            isTransparent = false,
            hasChevron = false,
            trailButtonTextArgb = trailButtonTextArgb,
            trailButtonBackgroundArgb = trailButtonBackgroundArgb,
            trailButtonInnerPadding = trailButtonInnerPadding,
            content = content,
            progress = progress,
            onClick = null
        )
    }

    /**
     * render only records the state; the drawing happens when the item from itemListView
     * recomposes.
     */
    override fun render(state: TrailState) {
        this.state = state
    }
}
