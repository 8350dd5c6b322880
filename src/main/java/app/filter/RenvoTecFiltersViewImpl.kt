/*
 * Renders a filter block inside a host lazy list: a row of segment tabs above a horizontally
 * scrolling strip of sport chips. Each part shows nothing, shimmer placeholders or its loaded
 * items, depending on its state. A view state passed to render or setData is held in
 * Compose-observable state, so the single list item emitted by itemListView recomposes whenever
 * that state is replaced. Taps on a segment or a sport are pushed as FilterAction events into the
 * relay, and callers receive them through subscribe. itemListView adds nothing until a state has
 * been set, so render must be called before any content appears.
 */
package app.filter

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.animation.animateTextStyle
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import app.qab.roundedQabComponent
import app.image.DrawIcon
import app.ui.ext.scrollToIndexIfPossible
import app.ui.ext.testTag
import app.component.BlockLayout
import app.lazylist.LazyListItemView
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import ui.RelayConsumer
import ui.createEventsDelegate
import androidx.compose.ui.unit.DpSize

/**
 * The relay is both the sink for click events pushed by the composables and the source that
 * subscribe hands out to consumers.
 */
internal class RenvoTecFiltersViewImpl(
        private val viewEventsDelegate: RelayConsumer<ZalvoRiaContract.FilterAction> = createEventsDelegate()
) : ZalvoRiaContract,
        LazyListItemView,
        BlockLayout {

    /**
     * Held in mutableStateOf so that reads inside the composable item are tracked; it stays null
     * until the first render or setData call.
     */
    private var state: ZalvoRiaContract.ViewState? by mutableStateOf(null)

    /**
     * Created once per view instance rather than remembered, so the loaded sports row keeps its
     * scroll position across recompositions and across state swaps; the loading row uses its own
     * remembered state instead.
     */
    private val listState: LazyListState = LazyListState(0, 0)

    override fun itemListView(
            lazyListScope: LazyListScope,
            modifier: Modifier,
            size: DpSize,
            listState: LazyListState
    ) {
        // With no state yet, the method returns before adding any item to the host list.
        val viewState = state ?: return
        lazyListScope.item {
            Column {
                Segments(viewState.segments)
                AnimatedContent(
                        targetState = viewState.sports,
                        // loaded sports are keyed by their ids, so a new list with the same ids is not animated
                        contentKey = { it.asIdsString() }
                ) { sports ->
                    Sports(sports)
                }
            }
        }
    }

    /**
     * The default joinToString separator is ", ", so a loaded list with ids a and b gives the key
     * "a, b". Hidden and Loading use toString, so moving from Loading to Loaded changes the key
     * and animates, while a selection change inside the same ids does not.
     */
    private fun ZalvoRiaContract.ViewState.SportsState.asIdsString(): String =
            when (this) {
                is ZalvoRiaContract.ViewState.SportsState.Loaded -> items.joinToString { it.id }
                else -> toString()
            }

    @Composable
    private fun Segments(segments: ZalvoRiaContract.ViewState.SegmentsState) {
        when (segments) {
            ZalvoRiaContract.ViewState.SegmentsState.Hidden -> Unit
            is ZalvoRiaContract.ViewState.SegmentsState.Loaded -> {
                // Each segment gets weight 1f, so loaded segments split the row width equally;
                // with three segments, each takes a third.
                SegmentsContent {
                    for (item in segments.items) {
                        SegmentLoadedItemView(
                                modifier = Modifier.weight(1f),
                                item = item,
                                onClick = { id ->
                                    viewEventsDelegate.push(
                                            ZalvoRiaContract.FilterAction.SegmentSelected(segmentId = id)
                                    )
                                })
                    }
                }
            }
            ZalvoRiaContract.ViewState.SegmentsState.Loading -> {
                SegmentsContent {
                    // Three equally weighted placeholders stand in for segments whose count is not
                    // known yet.
                    repeat(3) {
                        SegmentLoadingItemView(modifier = Modifier.weight(1f))
                    }
                }
            }
        }
    }

    @Composable
    private fun SegmentsContent(
            content: @Composable RowScope.() -> Unit
    ) {
        // The Box lets the full-width divider overlay the bottom edge of the 44dp row instead of
        // being stacked below it.
        Box {
            Row(
                    modifier = Modifier
                            .testTag("renvoTecFilters_segments")
                            .height(44.dp)
                            .fillMaxWidth()
                            .padding(horizontal = AppTheme.spacing.horizontal)
            ) {
                content()
            }
            DividerBounty(modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter))
        }
        // The spacer sits outside the Box, separating the segment row from the sports row below.
        Spacer(modifier = Modifier.height(AppTheme.spacing.inner))
    }

    @Composable
    fun SegmentLoadedItemView(
            modifier: Modifier = Modifier,
            item: ZalvoRiaContract.ViewState.SegmentsState.Item,
            onClick: (String) -> Unit
    ) {
        // The whole full-height column is the tap target, and it reports only the item id back to
        // the caller.
        Column(
                modifier = modifier
                        .testTag("renvoTecFilters_segment_${item.id}")
                        .fillMaxHeight()
                        .clickable { onClick(item.id) },
                horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Weight 1f gives this row all the height left above the selection underline, so the
            // icon and text are centred in that space.
            Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically
            ) {
                if (item.isHighlighted) {
                    DrawIcon(
                            Modifier.size(24.dp),
                            AppTheme.icons.highlight,
                            AppTheme.colors.highlight
                    )
                    Spacer(modifier = Modifier.width(AppTheme.spacing.start))
                }
                // Colour and text style both animate on changes to isSelected, so switching
                // segments fades between the primary and secondary looks rather than jumping.
                val selectedColor by animateColorAsState(
                        targetValue =
                        if (item.isSelected) AppTheme.colors.primary
                        else AppTheme.colors.secondary
                )
                val textStyle by animateTextStyle(
                        targetStyle =
                        if (item.isSelected) AppTheme.typography.selected
                        else AppTheme.typography.unselected
                )
                Text(
                        modifier = Modifier.padding(horizontal = AppTheme.spacing.inner),
                        text = item.name,
                        style = textStyle,
                        color = selectedColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                )
            }
            // Only the selected segment shows its own underline, and it animates in and out as the
            // selection moves.
            AnimatedVisibility(visible = item.isSelected) {
                DividerBounty(modifier = Modifier.fillMaxWidth())
            }
        }
    }

    @Composable
    fun SegmentLoadingItemView(modifier: Modifier = Modifier) = Box(modifier = modifier.fillMaxHeight()) {
        // A fixed 64 by 16 dp shimmer bar is centred in the placeholder's weighted slot.
        Spacer(
                modifier = Modifier
                        .shimmer()
                        .size(64.dp, 16.dp)
                        .background(AppTheme.colors.loading, RoundedCornerShape(AppTheme.shapes.large))
                        .align(Alignment.Center)
        )
    }


    @Composable
    private fun Sports(sports: ZalvoRiaContract.ViewState.SportsState) {
        when (sports) {
            ZalvoRiaContract.ViewState.SportsState.Hidden -> Unit
            is ZalvoRiaContract.ViewState.SportsState.Loaded -> {
                // indexOfFirst gives -1 when no sport is selected, and that value is passed on
                // unchanged to scrollToIndexIfPossible.
                val selectedIndex = sports.items.indexOfFirst { item -> item.isSelected }
                SportsContent(listState = listState) {
                    itemsIndexed(sports.items) { index, item ->
                        val tag = "qab_$index"
                        roundedQabComponent(
                                modifier = Modifier,
                                text = item.name,
                                imageData = item.icon,
                                selected = item.isSelected,
                                key = tag,
                                onClick = {
                                    viewEventsDelegate.push(
                                            ZalvoRiaContract.FilterAction.SportSelected(sportId = item.id)
                                    )
                                })
                    }
                }
                // Called during composition with the shared field state, so each new loaded list
                // tries to bring the selected chip into view.
                scrollToIndexIfPossible(selectedIndex, listState)
            }
            ZalvoRiaContract.ViewState.SportsState.Loading -> {
                // The placeholder row disables scrolling and uses a fresh remembered state,
                // leaving the shared state untouched while loading.
                SportsContent(userScrollEnabled = false) {
                    // Nine empty chips fill the row while sports load.
                    items(9) {
                        roundedQabComponent()
                    }
                }
            }
        }
    }

    /**
     * The defaults suit the loading row; the loaded row passes in the shared field state.
     */
    @Composable
    private fun SportsContent(
            listState: LazyListState = rememberLazyListState(),
            userScrollEnabled: Boolean = true,
            content: LazyListScope.() -> Unit
    ) = LazyRow(
            state = listState,
            modifier = Modifier
                    .testTag("sports_slider")
                    .fillMaxWidth()
                    .padding(bottom = AppTheme.spacing.bottom),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.start),
            userScrollEnabled = userScrollEnabled,
            contentPadding = PaddingValues(start = AppTheme.spacing.start)
    ) {
        content()
    }


    /**
     * The whole state is replaced at once, which triggers recomposition of the item that reads it.
     */
    fun setData(state: ZalvoRiaContract.ViewState) {
        this.state = state
    }

    override fun render(state: ZalvoRiaContract.ViewState) = setData(state)

    /**
     * Adapts the BlockLayout entry point to itemListView. backgroundColor is not forwarded, and
     * the size is passed as DpSize.Unspecified.
     */
    override fun lazyColumnContent(
            lazyListScope: LazyListScope,
            modifier: Modifier,
            backgroundColor: Color,
            listState: LazyListState,
    ) = itemListView(lazyListScope, modifier, DpSize.Unspecified, listState)

    /**
     * The returned Cancellable ends this consumer's subscription to the segment and sport
     * selection events.
     */
    override fun subscribe(consumer: Consumer<ZalvoRiaContract.FilterAction>): Cancellable =
            viewEventsDelegate.subscribe(consumer)
}
