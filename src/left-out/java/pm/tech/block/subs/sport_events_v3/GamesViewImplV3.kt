/*
 * Renders a games feed into a caller-supplied LazyListScope from the most recently pushed state,
 * and turns user interaction into GamesView actions. A state arrives through accept and is held in
 * a Compose mutable state. buildLazyList branches on that state to emit one of three things: a
 * side-effect banner, five placeholders, or the game rows followed by an optional view-all button
 * and footer. Clicks, the end-of-list load request and each change in the set of visible games all
 * go to the view events delegate, which delivers them to whoever subscribed.
 */
package pm.tech.block.subs.sport_events_v3

import android.os.Parcelable
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import density.DensityConverter
import gamestatus.GameStatus
import kotlinx.parcelize.Parcelize
import cancellation.Consumer
import observable.Subscription
import paging.onListEndReached
import pm.tech.block.subs.sport_events_v3.ui.GameBounty
import pm.tech.block.subs.sport_events_v3.ui.GameBountyItem
import sink.Sink
import theme.AppTheme
import app.bounty.error.DividerBounty
import uikit.SideEffectBanner
import viewall.ViewAllButton
import pm.tech.block.subs.sport_events_v3.ViewAllContent
import viewevents.ViewEventsDelegate
import viewevents.ViewEventsDelegates

class GamesViewImplV3(
    private val viewEventsDelegate: ViewEventsDelegate = ViewEventsDelegates.create(),
) : GamesView, Sink<GamesView.State>, DensityConverter {

    /**
     * Starts as null, so buildLazyList emits no items until the first accept; as Compose state,
     * later writes are seen by snapshot-observed readers.
     */
    private val state = mutableStateOf<GamesView.State?>(null)

    /**
     * Subscribers receive every Action this view sends through the delegate, from all branches
     * below.
     */
    override fun subscribe(consumer: Consumer<GamesView.Action>): Subscription {
        return viewEventsDelegate.subscribe(consumer)
    }

    /**
     * Replaces the whole state; nothing from the previous state is merged or kept.
     */
    override fun accept(state: GamesView.State) {
        this.state.value = state
    }

    override fun buildLazyList(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        backgroundColor: Color,
        listState: LazyListState,
    ) {
        // Reading into a local gives one smart-cast snapshot, so every branch works from the same
        // state even if accept runs during the build.
        when (val state = state.value) {
            null -> Unit

            is GamesView.State.SideEffect -> {
                handleSideEffect(lazyListScope, state)
            }

            is GamesView.State.Content -> {
                gamesView(
                    lazyListScope = lazyListScope,
                    games = state.games,
                    viewAll = state.viewAll,
                    listState = listState,
                    showFooter = state.showFooter,
                )
            }

            GamesView.State.Empty -> {
                showPlaceholder(lazyListScope)
            }
        }
    }

    private fun gamesView(
        lazyListScope: LazyListScope,
        games: List<GameBounty>,
        viewAll: ViewAllContent?,
        listState: LazyListState,
        showFooter: Boolean,
    ) = with(lazyListScope) {
        // The sticky header is emitted before any game row; it shows nothing and only hosts the
        // visible-games tracking below.
        observeListState(lazyListScope, listState)

        // Each key combines id, live flag and market id, so a game that turns live or changes
        // market gets a new key and a fresh item. Compose lazy lists reject duplicate keys, so no
        // two games may share all three values. observeListState reads these same keys back.
        items(
            count = games.size,
            key = { index ->
                val bounty = games[index]
                GameId(
                    id = bounty.id,
                    isLive = bounty.status.phase == GameStatus.Phase.LIVE,
                    marketId = bounty.marketId,
                )
            },
        ) { index ->
            val bounty = games[index]
            // Each game row starts with its own divider, including the first row.
            DividerBounty()
            GameBountyItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(AppTheme.colors.background),
                bounty = bounty,
                onClick = { eventId ->
                    viewEventsDelegate.accept(GamesView.Action.GameClick(eventId))
                },
                onOutcomeClick = { outcome ->
                    viewEventsDelegate.accept(
                        GamesView.Action.OutcomeClick(
                            outcome = outcome,
                        )
                    )
                },
            )
            // Receives this row's index and the list size; its callback asks for the next page by
            // sending LoadMore.
            onListEndReached(
                index = index,
                count = games.size,
            ) {
                viewEventsDelegate.accept(GamesView.Action.LoadMore)
            }
        }

        // Emitted after all game rows, with the view-all button placed before the footer.
        viewAllBtn(
            lazyListScope = lazyListScope,
            viewAll = viewAll
        )

        showFooter(
            lazyListScope = lazyListScope,
            showFooter = showFooter,
        )
    }

    private fun handleSideEffect(
        lazyListScope: LazyListScope,
        sideEffect: GamesView.State.SideEffect
    ) = with(lazyListScope) {
        // A single banner item; Info and Warning differ only in the icon, while button, title and
        // text come from the shared content.
        item {
            SideEffectBanner(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AppTheme.spacing.large),
                button = sideEffect.content.button,
                icon = when (sideEffect) {
                    is GamesView.State.SideEffect.Info -> AppTheme.icons.info
                    is GamesView.State.SideEffect.Warning -> AppTheme.icons.warning
                },
                title = sideEffect.content.title,
                text = sideEffect.content.text,
                onDismiss = {
                    viewEventsDelegate.accept(value = GamesView.Action.Dismiss)
                }
            )
        }
    }

    private fun showPlaceholder(lazyListScope: LazyListScope) = with(lazyListScope) {
        // The empty state shows a fixed five placeholder rows, with no keys or click handlers.
        items(count = 5) { EmptyPlaceholder() }
    }

    private fun showFooter(
        lazyListScope: LazyListScope,
        showFooter: Boolean
    ) = with(lazyListScope) {
        // When false, no footer item is added at all.
        if (showFooter) {
            item {
                FooterButton()
            }
        }
    }

    @OptIn(ExperimentalFoundationApi::class)
    private fun observeListState(
        lazyListScope: LazyListScope,
        listState: LazyListState,
    ) = with(lazyListScope) {
        stickyHeader {
            // Reports the currently visible games whenever that set changes
            val games by remember {
                derivedStateOf {
                    // Only items keyed by GameId survive the mapNotNull, so header, placeholder,
                    // view-all and footer items drop out; for example, visible items [header, game
                    // A, game B, view-all] give [A, B].
                    val visibleItems = listState.layoutInfo.visibleItemsInfo
                    if (visibleItems.isEmpty()) {
                        emptyList()
                    } else {
                        visibleItems.mapNotNull { it.key as? GameId }
                    }
                }
            }

            // derivedStateOf and this effect key both compare by equality, so SubmitSelections is
            // sent once per distinct visible set, including an empty one, not on every scroll
            // frame.
            LaunchedEffect(games) {
                viewEventsDelegate.accept(
                    GamesView.Action.SubmitSelections(
                        selections = games.map { game ->
                            GamesView.Action.SubmitSelections.Selection(
                                id = game.id.id,
                                isLive = game.isLive,
                                marketId = game.marketId,
                            )
                        }
                    )
                )
            }
        }
    }

    private fun viewAllBtn(
        lazyListScope: LazyListScope,
        viewAll: ViewAllContent?,
    ) = with(lazyListScope) {
        // A null viewAll adds no item; otherwise its content is passed unchanged to the button.
        viewAll?.let {
            item {
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ViewAllButton(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(
                                top = AppTheme.spacing.small,
                                bottom = AppTheme.spacing.large,
                            ),
                        onClick = {
                            viewEventsDelegate.accept(value = GamesView.Action.ViewAllClick)
                        },
                        content = it
                    )
                }
            }
        }
    }

    /**
     * Parcelable because it serves as a lazy-list item key, and on Android such keys must be
     * storable in a Bundle.
     */
    @Parcelize
    data class GameId(
        val id: GameBounty.Id,
        val isLive: Boolean,
        val marketId: String?,
    ) : Parcelable

    companion object
}
