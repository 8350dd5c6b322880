/*
 * Shows a providers preview block inside a shared lazy list and turns user clicks into events.
 * Presenter states arrive through render and are kept in Compose state. itemListView adds one list
 * item that reads that state and draws a heading and a horizontal row of provider cards for
 * Loading and Loaded, and nothing for null or Hidden. getSpacing reads the same state, so spacing
 * is only claimed while something is drawn. Clicks are pushed into eventsDelegate, whose
 * subscriptions are handed out by subscribe.
 */
package providers.preview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import app.bounty.error.Content
import app.bounty.error.SectionHeadingComponent
import provider.ProviderComponent
import app.provider.card.ProviderListItem
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import kotlinx.collections.immutable.ImmutableList
import pm.tech.block.providers.ProvidersContract
import pm.tech.block.providers.ProvidersContract.ProvidersEvent
import pm.tech.block.providers.ProvidersContract.ProvidersState
import ui.RelayConsumer
import ui.EventsDelegateFactory
import androidx.compose.ui.unit.DpSize

/**
 * Unless a delegate is passed in, the default comes from EventsDelegateFactory.create() at each
 * construction.
 */
class ProvidersPreviewViewImpl(
    private val eventsDelegate: RelayConsumer<ProvidersEvent> = EventsDelegateFactory.create()
) : ProvidersContract, BlockLayout, EventSinkFactory<ProvidersContract.ProvidersEvent> {

    /**
     * Compose-backed, so assigning it from onStateChanged recomposes the item and changes what
     * getSpacing returns. Stays null until the first state arrives.
     */
    private var state: ProvidersState? by mutableStateOf<ProvidersState?>(null)

    override fun render(state: ProvidersState) {
        // Each call replaces the previous state whole; nothing is merged from the earlier value.
        this.state = state
    }

    override fun subscribe(consumer: Consumer<ProvidersEvent>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // One item is always added, even for null or Hidden, which then draw no content; because
        // the state is read inside the item lambda, later render calls recompose it.
        lazyListScope.item {
            // The property is copied into a local so it can be smart-cast, since a delegated var
            // cannot be smart-cast directly.
            when (val state = state) {
                null -> { }
                is ProvidersState.Hidden -> { }
                is ProvidersState.Loading -> {
                    // Loading and Loaded draw the same preview, so what the user sees differs only
                    // by the title, button and providers that each state carries.
                    ProvidersPreview(
                        title = state.title,
                        viewAllButton = state.viewAllButton,
                        itemList = state.providers,
                    )
                }

                is ProvidersState.Loaded -> {
                    ProvidersPreview(
                        title = state.title,
                        viewAllButton = state.viewAllButton,
                        itemList = state.providers,
                    )
                }
            }
        }
    }

    // No spacing is added while the block shows nothing.
    override fun getSpacing(spaceAfterList: Dp): Dp? {
        // For example, with spaceAfterList of 16.dp this returns 16.dp for Loading or Loaded and
        // null for Hidden or before the first state.
        return when (state) {
            is ProvidersState.Hidden -> null
            null -> null
            is ProvidersState.Loading,
            is ProvidersState.Loaded -> spaceAfterList
        }
    }

    @Composable
    private fun ProvidersPreview(
        modifier: Modifier = Modifier,
        title: String?,
        viewAllButton: ProvidersState.ViewAllButton?,
        itemList: ImmutableList<ProviderListItem>
    ) {
        Column(modifier = modifier) {
            val typography = AppTheme.typography
            val colors = AppTheme.colors
            // Keyed only on title, so the Content is rebuilt when the title changes; a null title
            // gives null left content.
            val titleContent by remember(title) {
                mutableStateOf(
                    title?.let {
                        Content(
                            text = Content.Text(
                                text = it,
                                style = typography.body,
                                color = colors.primary
                            )
                        )
                    }
                )
            }
            // Keyed only on viewAllButton; a null button gives null right content, with its icon
            // shown as a trailing icon otherwise.
            val viewAllContent by remember(viewAllButton) {
                mutableStateOf(
                    viewAllButton?.let {
                        Content(
                            text = Content.Text(
                                text = it.title,
                                style = typography.button,
                                color = colors.accent
                            ),
                            trailing = Content.Trailing.Icon(it.icon)
                        )
                    }
                )
            }

            // A tap on the right-hand content pushes OnViewAllProvidersClicked.
            SectionHeadingComponent(
                modifier = Modifier.fillMaxWidth(),
                tag = "providersPreview",
                leftContent = titleContent,
                rightContent = viewAllContent,
                onRightClick = {
                    eventsDelegate.push(ProvidersEvent.OnViewAllProvidersClicked)
                }
            )

            // Medium padding goes around the row on all sides and small gaps go between cards.
            LazyRow(
                modifier = Modifier.fillMaxWidth(),
                contentPadding = PaddingValues(AppTheme.spacing.medium),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small)
            ) {
                // Each card reports its own providerId on click, and that id is pushed as
                // OnProviderClicked.
                items(itemList) { item ->
                    ProviderComponent(
                        modifier = Modifier,
                        description = item,
                        onClick = { providerId ->
                            eventsDelegate.push(ProvidersEvent.OnProviderClicked(providerId))
                        }
                    )
                }
            }
        }
    }
}
