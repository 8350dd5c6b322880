/*
 * Builds the rows of a notification center screen inside a list owned by the caller, and turns
 * user actions into events. render stores the latest state in Compose snapshot state, and
 * itemListView later reads it to add empty, error, loading or loaded rows to the given
 * LazyListScope. Every event (reload, visible ids, button click) is pushed into eventsDelegate,
 * and subscribers attach to it through subscribe. For loaded content, a sticky header composes a
 * watcher that reports which notification ids are on screen. itemListView adds nothing until
 * render has been called at least once.
 */
package app.notifications3

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.notifications3.NotificationCenterContract.NotificationCenterEvent
import app.notifications3.NotificationCenterContract.NotificationCenterState
import app.component.BlockLayout
import bounty.button.ButtonLowBountyForEntity
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory
import app.image.DrawIcon
import app.image.ImageBounty
import app.ui.modifier.shapedBackground
import pm.tech.block.account.notification_center.NotificationId
import states.EmptyContent
import app.bounty.error.GenericErrorView
import app.theme3.AppTheme
import ui.RelayConsumer
import ui.createEventsDelegate
import androidx.compose.ui.unit.DpSize

/**
 * eventsDelegate is both the sink that rows and the visibility watcher push into and the source
 * that subscribe hands out, so every event goes through this one relay.
 */
internal class NotificationCenterViewImpl(
    private val eventsDelegate: RelayConsumer<NotificationCenterEvent> = createEventsDelegate()
) : BlockLayout, NotificationCenterContract, EventSinkFactory<NotificationCenterEvent> {
    /**
     * Starts as null. Because it is held in mutableStateOf, Compose readers of it see each new
     * value from render.
     */
    private var state: NotificationCenterState? by mutableStateOf(null)

    override fun render(state: NotificationCenterState) {
        // Replaces the whole state at once; nothing from the previous state is merged in.
        this.state = state
    }

    override fun subscribe(consumer: Consumer<NotificationCenterEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    /**
     * Always returns null, whatever padding is passed in.
     */
    override fun toDp(contentPadding: Float): Dp? = null

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        // Copies the state into a local so the when branches can smart-cast it, and all rows in
        // one pass come from the same state.
        val currentState = state ?: return
        when (currentState) {
            is NotificationCenterState.EmptyState -> lazyListScope.item {
                EmptyContent(
                    Modifier.padding(
                        top = AppTheme.dimens.topPadding,
                        start = AppTheme.dimens.horizontalPadding,
                        end = AppTheme.dimens.horizontalPadding
                    ),
                    currentState.title,
                    currentState.message,
                    AppTheme.icons.emptyState
                )
            }
            is NotificationCenterState.ErrorState -> lazyListScope.item {
                GenericErrorView(
                    Modifier.padding(top = AppTheme.dimens.topPadding),
                    currentState.title,
                    currentState.message,
                    button = currentState.buttonEntity,
                    onButtonClick = {
                        eventsDelegate.push(NotificationCenterEvent.ReloadEvent)
                    }
                )
            }
            is NotificationCenterState.LoadedState ->  {
                // ObserveVisibility draws no layout of its own, so this header is invisible. It
                // exists to keep the visibility tracking composed while the list scrolls. It is
                // added before the section rows, so it is the first entry of the loaded list.
                lazyListScope.stickyHeader { ObserveVisibility(lazyListScope, listState, this) }
                addLoadedItems(lazyListScope, currentState)
            }
            // Fixed placeholders: one 24dp bar followed by four 72dp cards, for five rows in
            // total. They have no keys, so the visibility watcher ignores them.
            NotificationCenterState.LoadingState -> {
                // Skeleton shown while the notifications are loading
                lazyListScope.item {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = AppTheme.dimens.horizontalPadding, vertical = AppTheme.dimens.itemSpacing)
                            .fillMaxWidth()
                            .height(24.dp)
                            .background(AppTheme.colors.cardBackground, RoundedCornerShape(AppTheme.corners.card))
                    )
                }
                lazyListScope.items(4) {
                    Box(
                        modifier = Modifier
                            .padding(horizontal = AppTheme.dimens.horizontalPadding, vertical = AppTheme.dimens.itemSpacing)
                            .fillMaxWidth()
                            .height(72.dp)
                            .background(AppTheme.colors.cardBackground, RoundedCornerShape(AppTheme.corners.card))
                    )
                }
            }
        }
    }

    private fun addLoadedItems(
        scope: LazyListScope,
        loadedState: NotificationCenterState.LoadedState
    ) {
        // Each section adds a title row, its notification rows and, except after the last section,
        // a divider. For example, three sections add three titles and two dividers, and an empty
        // sections list adds no rows.
        loadedState.sections.forEachIndexed { index, section ->
            scope.item {
                val dimens = AppTheme.dimens
                Text(
                    modifier = Modifier.padding(
                        start = dimens.textPadding,
                        top = dimens.sectionTopPadding,
                        end = dimens.textPadding,
                        bottom = dimens.itemSpacing
                    ),
                    text = section.title,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body
                )
            }
            // Wrapping the id in NotificationId is how ObserveVisibility tells notification rows
            // apart from titles and dividers. Keys must be unique across all sections, because a
            // LazyList rejects duplicate keys.
            scope.items(section.items, key = { NotificationId(it.id) }) {
                Notification(it)
            }
            if (index != loadedState.sections.lastIndex)
                scope.item {
                    HorizontalDivider(modifier = Modifier.padding(horizontal = AppTheme.dimens.horizontalPadding))
                }
        }
    }

    // Reports the ids of the notifications currently visible in the list.
    @Composable
    private fun ObserveVisibility(lazyListScope: LazyListScope, listState: LazyListState, itemScope: LazyItemScope) {
        // derivedStateOf recomputes when the list layout changes but only updates visibleIds when
        // the resulting set differs. For example, scrolling a few pixels with items a and b still
        // on screen sends nothing, while scrolling until c appears produces {a, b, c}.
        val visibleIds by remember {
            derivedStateOf<Set<String>> {
                val visibleItems = listState.layoutInfo.visibleItemsInfo
                if (visibleItems.isEmpty()) {
                    emptySet()
                } else {
                    // Keys that are not NotificationId, such as those of titles and dividers, are
                    // dropped, so the set holds only notification ids.
                    visibleItems.mapNotNull { (it.key as? NotificationId)?.value }.toSet()
                }
            }
        }
        // The effect restarts for each distinct set, so every change is pushed once. The first
        // composition also pushes the initial set, which may be empty.
        LaunchedEffect(visibleIds) {
            eventsDelegate.push(NotificationCenterEvent.OnNotificationVisible(visibleIds))
        }
    }

    @Composable
    private fun Notification(item: NotificationCenterState.LoadedState.ItemModel) {
        // Lays out one card row: an icon at the start, a text column taking the free width, and an
        // unread dot or a fixed spacer at the end.
        val colors = AppTheme.colors
        val dimens = AppTheme.dimens
        Row(
            modifier = Modifier
                .padding(start = dimens.horizontalPadding, end = dimens.horizontalPadding, bottom = dimens.itemSpacing)
                .fillMaxWidth()
                .shapedBackground(colors.cardBackground, RoundedCornerShape(AppTheme.corners.card))
                .padding(bottom = dimens.itemSpacing)
        ) {
            // With no item icon, the theme notification icon is drawn with iconTint. Otherwise
            // ImageBounty loads item.icon, and the theme icon is also passed to it as iconRes.
            if (item.icon == null) {
                DrawIcon(
                    Modifier.padding(dimens.iconPadding).size(24.dp),
                    AppTheme.icons.notification,
                    colors.iconTint
                )
            } else {
                ImageBounty(
                    Modifier.padding(dimens.iconPadding).size(24.dp),
                    item.icon,
                    iconRes = AppTheme.icons.notification,
                    tint = colors.imageTint
                )
            }
            // weight(1f) gives the text column all the width the icon and end indicator leave,
            // which keeps the indicator at the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    modifier = Modifier.padding(top = dimens.itemSpacing),
                    text = item.title,
                    color = colors.textPrimary,
                    style = AppTheme.typography.title
                )
                // The description row is omitted entirely when description is null, so the
                // timestamp moves up.
                item.description?.let { description ->
                    Text(
                        modifier = Modifier.padding(top = dimens.smallSpacing),
                        text = description,
                        color = colors.textSecondary,
                        style = AppTheme.typography.body
                    )
                }
                Text(
                    modifier = Modifier.padding(top = dimens.itemSpacing, end = dimens.textPadding),
                    text = item.createdAt,
                    color = colors.textSecondary,
                    style = AppTheme.typography.body
                )
                item.button?.let { button ->
                    ButtonLowBountyForEntity(
                        Modifier.padding(top = dimens.itemSpacing),
                        {
                            // Only the button's link is pushed; opening it is left to whoever
                            // subscribes to the events.
                            eventsDelegate.push(NotificationCenterEvent.OnNotificationButtonClicked(button.linkToOpen))
                        },
                        button.description
                    )
                }
            }
            // Unread items get a 10dp circle; read items get a 30dp spacer in its place.
            if (!item.isRead)
                Box(
                    modifier = Modifier
                        .padding(start = dimens.itemSpacing, top = dimens.indicatorSpacing, end = dimens.horizontalPadding)
                        .size(10.dp)
                        .background(colors.unreadIndicator, shape = CircleShape)
                )
            else
                Spacer(modifier = Modifier.width(30.dp))
        }
    }
}
