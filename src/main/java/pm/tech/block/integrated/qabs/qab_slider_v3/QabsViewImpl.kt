/*
 * Shows groups of QAB tiles as horizontal rows inside a host lazy list, and reports tile clicks as
 * events. render stores the latest QuavaVioState in Compose state. itemListView reads that state
 * to decide which list items to add, and toDp reads it to decide whether the block takes any
 * spacing. Rounded groups use the shared QabTile component. Square and Rectangle groups use
 * fixed-size image tiles that draw their own loading and error overlays. Every tile click pushes a
 * QabClickedEvent with the tile's link through eventsDelegate to whoever subscribed.
 */
package pm.tech.block.integrated.qabs.qab_slider_v3

import android.content.Context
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
import cancellation.Cancellable
import cancellation.Consumer
import coil.compose.AsyncImage
import coil.request.ImageRequest
import app.component.BlockLayout
import app.bounty.error.shimmer
import app.image.ImageSource
import app.loading.ImageLoadState
import kotlinx.collections.immutable.ImmutableList
import app.ui.modifier.shapedBackground
import mvi.MviView
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioEvent
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioEvent.QabClickedEvent
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioState
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioState.HiddenState
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioState.LoadedState
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioState.LoadedState.QabGroupItem
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioContract.QuavaVioState.LoadedState.QabItem
import pm.tech.block.integrated.qabs.qab_slider_v3.QuavaVioFeature.State.Group.GroupShape
import app.qab.QabTile as roundedQabComponent
import spacers.BlockSpacers
import app.ui.ext.testTag as testTagId
import app.theme3.AppTheme
import ui.EventsDelegate
import ui.EventsDelegateFactory

/**
 * State comes in through render and events go out through eventsDelegate, so the presenter side
 * only needs render and subscribe.
 */
class QabsViewImpl(
    private val eventsDelegate: EventsDelegate<QuavaVioEvent> = EventsDelegateFactory.create(),
) : BlockLayout, QuavaVioContract, MviView<QuavaVioState, QuavaVioEvent> {
    /**
     * This is held in Compose snapshot state, so any composable that reads it recomposes when
     * render replaces it. It is null until the first render, and every reader treats null the same
     * as HiddenState.
     */
    private var state by mutableStateOf<QuavaVioState?>(null)

    override fun render(state: QuavaVioState) {
        this.state = state
    }

    /**
     * Subscribers get every event pushed by the tile click handlers; cancelling the returned
     * Cancellable stops delivery to that consumer.
     */
    override fun subscribe(consumer: Consumer<QuavaVioEvent>): Cancellable =
        eventsDelegate.subscribe(consumer)

    // The block only takes the given spacing while it has content to show
    override fun toDp(value: Float): Dp? = when (state) {
        // Null means nothing has been rendered yet, so it counts as hidden.
        HiddenState, null -> null
        is LoadedState -> value.dp
    }

    /**
     * This reads the state at the moment it is called. With LoadedState it appends the group items
     * to the host scope; with HiddenState or null it adds no items at all.
     */
    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // The copy into a local val is needed because a delegated var cannot be smart cast to
        // LoadedState.
        when (val current = state) {
            is LoadedState -> lazyListScope.qabGroups(current.groups)
            HiddenState, null -> Unit
        }
    }

    /**
     * This adds a top spacer, one item per group and a bottom spacer, so three groups give five
     * items. Group ids are used as keys, and LazyList does not accept duplicate keys, so ids must
     * be unique. Using the shape as the content type lets rows of the same shape reuse each
     * other's compositions.
     */
    private fun LazyListScope.qabGroups(groups: ImmutableList<QabGroupItem>) {
        item(content = BlockSpacers.top)
        itemsIndexed(
            items = groups,
            key = { _, item -> item.id },
            contentType = { _, item -> item.shape },
        ) { index, group ->
            when (group.shape) {
                // Each branch builds its own horizontally scrolling row, nested inside the host
                // list's vertical item.
                GroupShape.Rounded -> RoundedQabs(group.items)
                // Square tiles are 100 by 100 dp; clicking one pushes that item's link.
                GroupShape.Square -> RectangleQabRow {
                    items(group.items) { item ->
                        RectangleQab(DpSize(100.dp, 100.dp), item) {
                            eventsDelegate.push(QabClickedEvent(item.link))
                        }
                    }
                }
                // Rectangle tiles are 208 by 64 dp and otherwise behave like the square ones.
                GroupShape.Rectangle -> RectangleQabRow {
                    items(group.items) { item ->
                        RectangleQab(DpSize(208.dp, 64.dp), item) {
                            eventsDelegate.push(QabClickedEvent(item.link))
                        }
                    }
                }
            }
            // The gap goes only between groups: with three groups, indices 0 and 1 get a spacer
            // and index 2, the last one, does not.
            if (index != groups.lastIndex) {
                Spacer(Modifier.height(AppTheme.spacing.small))
            }
        }
        item(content = BlockSpacers.bottom)
    }

    @Composable
    private fun RoundedQabs(
        qabs: ImmutableList<QabItem>
    ) {
        // Each rounded row remembers its own scroll position, and snap flinging settles the
        // nearest tile at the start edge.
        val listState = rememberLazyListState()
        LazyRow(
            modifier = Modifier
                .fillMaxWidth()
                .testTagId("qab_slider"),
            state = listState,
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.xSmall),
            flingBehavior = rememberSnapFlingBehavior(listState, SnapPosition.Start),
        ) {
            // Test tags follow each tile's position in the row, as qab_0, qab_1 and so on, not its
            // id.
            itemsIndexed(qabs) { index, qab ->
                roundedQabComponent(
                    modifier = Modifier,
                    title = qab.name,
                    image = qab.icon,
                    selected = false,
                    testTag = "qab_$index",
                    onClick = { eventsDelegate.push(QabClickedEvent(qab.link)) },
                )
            }
        }
    }

    /**
     * The default list state is remembered in the caller's composition, so each group row keeps
     * its own scroll position.
     */
    @Composable
    private fun RectangleQabRow(
        listState: LazyListState = rememberLazyListState(),
        content: LazyListScope.() -> Unit,
    ) {
        // The start and end content padding insets the first and last tiles, while the scrolled
        // content can still run to the screen edges.
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(
                start = AppTheme.spacing.medium,
                end = AppTheme.spacing.medium,
            ),
            horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
            flingBehavior = rememberSnapFlingBehavior(listState, SnapPosition.Start),
        ) {
            content()
        }
    }

    @Composable
    private fun RectangleQab(
        size: DpSize,
        item: QabItem,
        onClick: () -> Unit,
    ) {
        // Children are stacked in order, so the title is drawn on top of the image.
        Box(
            modifier = Modifier.size(size),
        ) {
            Image(
                modifier = Modifier
                    .fillMaxSize(),
                url = item.url,
                onClick = onClick
            )

            // The text colour is meant for reading over the image; titles longer than two lines
            // are cut off with an ellipsis.
            Text(
                text = item.name,
                modifier = Modifier.padding(
                    start = AppTheme.spacing.small,
                    top = AppTheme.spacing.small,
                    end = AppTheme.spacing.small,
                    bottom = AppTheme.spacing.medium,
                ),
                color = AppTheme.colors.textOnImage,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.caption,
            )
        }
    }

    /**
     * Coil listener callbacks drive imageState, and that state chooses which overlay appears above
     * the loaded picture.
     */
    @Composable
    private fun Image(
        modifier: Modifier,
        url: String?,
        onClick: () -> Unit,
    ) {
        // This is not keyed by url. When the url changes, the new request's onStart sets the state
        // back to Loading.
        var imageState: ImageLoadState by remember { mutableStateOf(ImageLoadState.Loading) }
        val context: Context = LocalContext.current
        // The request is rebuilt only when the url changes. A cancelled load is treated as an
        // error, so the placeholder shows instead of an endless shimmer.
        val request: ImageRequest = remember(url) {
            ImageRequest.Builder(context)
                .data(url)
                .listener(
                    onStart = { imageState = ImageLoadState.Loading },
                    onCancel = { imageState = ImageLoadState.Error },
                    onError = { _, _ -> imageState = ImageLoadState.Error },
                    onSuccess = { _, _ -> imageState = ImageLoadState.Success }
                )
                .build()
        }

        // The clip and the click handler apply to the whole box, overlays included, so every state
        // can be clicked.
        Box(
            modifier = modifier
                .clip(RoundedCornerShape(AppTheme.corners.medium))
                // The error placeholder brings its own background
                .then(
                    if (imageState != ImageLoadState.Error) {
                        Modifier.background(AppTheme.colors.imageBackground)
                    } else {
                        Modifier
                    }
                )
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // The image is drawn first, so the Loading and Error overlays cover it; on Success
            // nothing covers it.
            AsyncImage(
                model = request,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )

            when (imageState) {
                // The shimmer fills the whole box until the listener reports success, error or
                // cancel.
                ImageLoadState.Loading -> ImageLoading(Modifier.fillMaxSize())
                ImageLoadState.Error -> GameImageErrorPlaceholder(
                    Modifier.fillMaxSize().background(AppTheme.colors.errorImageBackground)
                )
                ImageLoadState.Success -> Unit
            }
        }
    }

    /**
     * A Spacer is enough here because only the animated shaped background is needed, rounded to
     * match the image clip.
     */
    @Composable
    private fun ImageLoading(modifier: Modifier = Modifier) {
        Spacer(
            modifier
                .shimmer()
                .shapedBackground(AppTheme.colors.shimmer, RoundedCornerShape(AppTheme.corners.medium))
        )
    }

    /**
     * The placeholder icon is drawn faint at 20 percent alpha, 100 dp in size and tilted by -15
     * degrees. It is anchored to the bottom-end corner and offset downward, so part of it can fall
     * outside the box, where the enclosing image clip cuts it off.
     */
    @Composable
    fun GameImageErrorPlaceholder(modifier: Modifier) {
        Box(
            modifier = modifier
                .background(AppTheme.colors.placeholderBackground),
        ) {
            Icon(
                imageVector = ImageVector.vectorResource(AppTheme.icons.gamePlaceholder),
                contentDescription = null,
                modifier = Modifier
                    .alpha(0.2f)
                    .size(100.dp)
                    .rotate(-15f)
                    .offset(0.76276.dp, 24.76276.dp)
                    .align(Alignment.BottomEnd),
                tint = AppTheme.colors.placeholderIcon,
            )
        }
    }
}
