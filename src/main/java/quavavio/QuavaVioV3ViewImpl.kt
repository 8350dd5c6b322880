/*
 * Shows quick-action tiles inside a list that the caller builds, and sends a QabClicked event with
 * the item's link whenever a tile is tapped. The caller pushes a LoadState through render. When
 * the caller calls itemListView, the view reads that state and adds rows only if the state is
 * loaded. There is one list item per group, plus a spacer before and after them. Rounded groups
 * use RoundedQabItem, while square and rectangle groups use fixed-size RectangleQab tiles in a
 * snapping row. Each tile image follows Coil's request callbacks in local state, which picks
 * between a shimmer, an error placeholder or nothing on top of the image.
 */
package quavavio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import app.component.BlockLayout

import coil.compose.AsyncImage
import coil.request.ImageRequest

import components.RoundedQabItem

import app.bounty.error.shimmer

import app.header.content.EventSinkFactory

import app.image.ImageSource

import kotlinx.collections.immutable.ImmutableList

import app.image.ImageState

import app.ui.modifier.shapedBackground

import quavavio.QuavaVioV3Data.Content.Loaded.Group.QabShape
import quavavio.QabState.LoadState
import quavavio.QabState.LoadState.LoadedState.QabGroup
import quavavio.QabState.LoadState.LoadedState.QabItem
import quavavio.QabState.QabEvent

import relay.EventConsumer

import app.ui.ext.testTag

import app.theme3.AppTheme

import ui.EventsDelegateFactory
import ui.RelayConsumer

/**
 * Every click handler below pushes into this one delegate, and subscribe passes consumers to it,
 * so events reach only what has subscribed through it.
 */
class QuavaVioV3ViewImpl(private val eventsDelegate: RelayConsumer<QabState.QabEvent> = EventsDelegateFactory.create()) :
    BlockLayout, QabState, EventSinkFactory<QabState.QabEvent> {

    /**
     * Stays null until the first render. Keeping it in Compose state lets list content that reads
     * it be built again when render replaces the value.
     */
    private val state: MutableState<LoadState?> = mutableStateOf(null)

    private fun updateState(state: LoadState) {
        this.state.value = state
    }

    /**
     * Each call replaces the whole LoadState. Nothing is merged or compared with the old value.
     */
    override fun render(state: LoadState) {
        updateState(state)
    }

    override fun subscribe(consumer: EventConsumer<QabEvent>) = eventsDelegate.subscribe(consumer)

    /**
     * Gives null while in error or before any render, and otherwise plain dp, so 12f becomes 12.dp
     * whether loading or loaded.
     */
    override fun toDp(float: Float): Dp? = when (state.value) {
        LoadState.ErrorState, null -> null
        LoadState.LoadingState -> float.dp
        is LoadState.LoadedState -> float.dp
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        key: DpSize,
        listState: LazyListState,
    ) {
        // Only a loaded state adds items. Loading, error and the initial null add nothing, so the
        // caller's list gets no rows or loading placeholders from this view.
        when (val current = state.value) {
            null, LoadState.ErrorState -> {}
            LoadState.LoadingState -> {}
            is LoadState.LoadedState -> populateSquareQabs(lazyListScope, current.groups)
        }
    }

    private fun populateSquareQabs(
        scope: LazyListScope,
        groups: ImmutableList<QabGroup>,
    ) {
        // Top padding before the first group, matched by the bottom spacer added after the groups.
        scope.item {
            Spacer(modifier = Modifier.height(AppTheme.spacing.paddingXxs))
        }
        // Keying by group id keeps each row's composition, and its remembered scroll state, when
        // groups move. Lazy lists reject duplicate keys, so group ids must be unique. The content
        // type by shape means compositions are only reused between groups of the same shape.
        scope.itemsIndexed(
            groups,
            key = { _, item -> item.id },
            contentType = { _, item -> item.type },
        ) { index, group ->
            when (group.type) {
                // Rounded groups get their own row, with its own spacing and test tag.
                QabShape.Rounded -> RoundedQabs(group.items)

                // Square groups use fixed 100 by 100 dp tiles.
                QabShape.Square -> RectangleQabRow {
                    items(group.items) { qab ->
                        RectangleQab(DpSize(100.dp, 100.dp), qab) {
                            // The lambda captures this tile's qab, so each tile reports its own
                            // link.
                            eventsDelegate.push(QabEvent.QabClicked(qab.link))
                        }
                    }
                }

                // Rectangle groups reuse the same tile with a wider, shorter 208 by 64 dp size.
                QabShape.Rectangle -> RectangleQabRow {
                    items(group.items) { qab ->
                        RectangleQab(DpSize(208.dp, 64.dp), qab) {
                            eventsDelegate.push(QabEvent.QabClicked(qab.link))
                        }
                    }
                }
            }
            // Space between consecutive groups only
            if (index != groups.lastIndex) {
                // With three groups, spacers follow indexes 0 and 1. Index 2 gets none, and the
                // trailing list item gives the bottom gap.
                Spacer(modifier = Modifier.height(AppTheme.spacing.paddingXxxs))
            }
        }
        scope.item {
            Spacer(modifier = Modifier.height(AppTheme.spacing.paddingXxs))
        }
    }

    /**
     * Draws a clickable, corner-clipped remote image with a loading or error overlay chosen from
     * the request's callbacks.
     */
    @Composable
    private fun Image(
        modifier: Modifier,
        iconUrl: String?,
        onClick: () -> Unit,
    ) {
        // Starts as Loading before any callback fires. The listener below is the only thing that
        // changes it.
        var imageState by remember { mutableStateOf<ImageState>(ImageState.Loading) }

        val context = LocalContext.current
        // The request is rebuilt only when iconUrl changes. Its listener writes imageState, which
        // recomposes the overlay below.
        val imageRequest = remember(iconUrl) {
            // A cancelled load counts as an error, so the tile shows the placeholder rather than
            // staying in the shimmer.
            ImageRequest.Builder(context).data(iconUrl).listener(
                onError = { _, _ -> imageState = ImageState.Error },
                onCancel = { imageState = ImageState.Error },
                onSuccess = { _, _ -> imageState = ImageState.Loaded },
                onStart = { imageState = ImageState.Loading },
            )
                .build()
        }

        // Clipping comes first, so the background, the click ripple and the children all follow
        // the rounded corners.
        val clippedModifier = modifier.clip(RoundedCornerShape(AppTheme.radius.medium))

        // bg100 sits behind the image while it is loading or loaded. On error it is dropped,
        // because the placeholder paints its own bg200 across the whole box.
        val errorGameImageBackground = if (imageState != ImageState.Error) {
            Modifier.background(
                color = AppTheme.colors.bg100
            )
        } else {
            Modifier
        }

        Box(
            modifier = clippedModifier
                .then(errorGameImageBackground)
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // This is always composed so the request keeps running. The overlays come later in the
            // Box and so draw on top of it.
            AsyncImage(
                modifier = Modifier.fillMaxSize(),
                contentDescription = null,
                model = imageRequest,
                contentScale = ContentScale.Crop,
            )
            when (imageState) {
                ImageState.Loading -> ImageLoading(
                    modifier = Modifier.fillMaxSize()
                )

                ImageState.Error -> GameImageErrorPlaceholder(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = AppTheme.colors.bg200),
                )

                // Once the image has loaded, nothing covers it.
                ImageState.Loaded -> Unit
            }
        }
    }

    /**
     * A shimmering rounded block that fills the tile while the image loads.
     */
    @Composable
    private fun ImageLoading(modifier: Modifier = Modifier) {
        Spacer(
            modifier = modifier
                .shimmer()
                .shapedBackground(
                    AppTheme.colors.baseShimmerBackground100,
                    RoundedCornerShape(AppTheme.radius.medium)
                )
        )
    }

    @Composable
    private fun RoundedQabs(items: ImmutableList<QabItem>) {
        // Remembered per call, so each rounded group keeps its own scroll position. It is also
        // shared with the snap fling so flings stop on an item's start.
        val state = rememberLazyListState()
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("qab_slider"),
            state = state,
            flingBehavior = rememberSnapFlingBehavior(lazyListState = state, snapPosition = SnapPosition.Start),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.paddingXs),
        ) {
            // The event tag comes from the position, so the third item is tagged "qab_2". A null
            // icon passes no image source.
            itemsIndexed(items) { index, qabItem ->
                RoundedQabItem(
                    modifier = Modifier,
                    title = qabItem.title,
                    imageUrl = qabItem.icon?.let { ImageSource.RemoteImage(it) },
                    isLive = false,
                    eventTag = "qab_$index",
                    onClick = { eventsDelegate.push(QabEvent.QabClicked(qabItem.link)) },
                )
            }
        }
    }

    @Composable
    private fun RectangleQab(
        size: DpSize,
        qab: QabItem,
        onItemClick: () -> Unit
    ) {
        // The image fills the fixed-size box, and the title is drawn over its top-left area.
        Box(
            modifier = Modifier.size(size)
        ) {
            Image(
                modifier = Modifier.fillMaxSize(),
                iconUrl = qab.icon,
                onClick = onItemClick
            )
            // The bottom padding is larger than the other sides. Titles longer than two lines are
            // cut with an ellipsis.
            Text(
                modifier = Modifier.padding(
                    start = AppTheme.spacing.paddingXxxs,
                    top = AppTheme.spacing.paddingXxxs,
                    end = AppTheme.spacing.paddingXxxs,
                    bottom = AppTheme.spacing.paddingXxs
                ),
                text = qab.title,
                color = AppTheme.colors.t200,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.captionMedium,
            )
        }
    }

    /**
     * The default state is remembered per call, so each square or rectangle group row scrolls on
     * its own.
     */
    @Composable
    private fun RectangleQabRow(
        state: LazyListState = rememberLazyListState(), content: LazyListScope.() -> Unit
    ) {
        // The start and end content padding insets the first and last tiles, while the spacing
        // only separates neighbouring tiles.
        LazyRow(
            modifier = Modifier
                .fillMaxWidth(),
            state = state,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.paddingXxxs),
            contentPadding = PaddingValues(start = AppTheme.spacing.paddingXxs, end = AppTheme.spacing.paddingXxs),
            flingBehavior = rememberSnapFlingBehavior(lazyListState = state, snapPosition = SnapPosition.Start),
        ) {
            // Runs the caller's block in this row's scope, so items(...) calls in
            // populateSquareQabs add tiles to this row.
            content()
        }
    }

    /**
     * Fills its area with the placeholder colour and a faint game icon.
     */
    @Composable
    fun GameImageErrorPlaceholder(modifier: Modifier) {
        // The icon is 100 dp, sits in the bottom-end corner and is moved down about 25 dp. Inside
        // the clipped tile from Image, part of it is cut off at the bottom edge.
        Box(modifier = modifier.background(color = AppTheme.colors.placeholderBackground)) {
            // Faded, tilted icon partly pushed out of the bottom-end corner
            Icon(
                imageVector = ImageVector.vectorResource(AppTheme.icons.gamePlaceholder),
                tint = AppTheme.colors.placeholderIcon,
                contentDescription = null,
                modifier = Modifier
                    .alpha(0.2f)
                    .size(100.dp)
                    .rotate(-15f)
                    .offset(0.76276.dp, 24.76276.dp)
                    .align(Alignment.BottomEnd)
            )
        }
    }
}
