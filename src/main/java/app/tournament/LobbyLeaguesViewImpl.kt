/*
 * Renders the tournaments lobby into a lazy list from the most recent screen state and turns user
 * clicks into screen events. render only stores the state, and itemListView later reads it to add
 * items for the loading, loaded or error case. If render has not been called yet, itemListView
 * adds nothing. Clicks on leagues, groups and the error button are pushed into the relay delegate,
 * and consumers attached through subscribe receive them.
 */
package app.tournament

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.bounty.error.errorViewWithAction
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import cancellation.Cancellable
import cancellation.Consumer
import leagues.components.tournamentgroups.TopLeagues
import leagues.components.tournamentgroups.tournamentGroups
import ui.RelayConsumer
import ui.createEventsDelegate

/**
 * The events delegate defaults to one built by createEventsDelegate, and both subscribe and every
 * click handler go through this one instance.
 */
class LobbyLeaguesView(
    private val viewEventsDelegate: RelayConsumer<TournamentScreenContract.Event> = createEventsDelegate(),
) : TournamentScreenContract, EventSinkFactory<TournamentScreenContract.Event>, BlockLayout {

    /**
     * Stays null until the first render call, and it is held as Compose mutable state so that
     * snapshot-observed readers see each replacement.
     */
    private val state = mutableStateOf<TournamentScreenContract.State?>(null)

    /**
     * These values are passed as contentType so the lazy list reuses item compositions only
     * between items of the same kind.
     */
    enum class ItemType {
        HEADER,
        FOOTER,
        SPACER,
        DIVIDER,
        TOP_LEAGUES,
        TOURNAMENT_GROUP,
    }

    /**
     * Nothing is drawn here, because the new state is only picked up the next time itemListView
     * builds the list.
     */
    override fun render(state: TournamentScreenContract.State) {
        this.state.value = state
    }

    override fun subscribe(consumer: Consumer<TournamentScreenContract.Event>): Cancellable =
        viewEventsDelegate.subscribe(consumer)

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        screenSize: DpSize,
        listState: LazyListState,
    ) {
        // The early return means an unrendered view adds no items, not even a loading placeholder.
        when (val state = state.value ?: return) {
            is TournamentScreenContract.State.LoadingState -> {
                lazyListScope.item {
                    LoadingScreen()
                }
            }

            is TournamentScreenContract.State.LoadedState -> {
                lazyListScope.loadedScreen(state)
            }

            is TournamentScreenContract.State.ErrorState -> {
                lazyListScope.item {
                    ErrorScreen(state)
                }
            }
        }
    }

    /**
     * Items are added in a fixed order: header, then top leagues if present, then a spacer, the
     * tournament groups, the footer label and a closing spacer. A null topLeagues skips only its
     * own item.
     */
    private fun LazyListScope.loadedScreen(
        state: TournamentScreenContract.State.LoadedState,
    ) {
        addHeader()
        state.topLeagues?.let { topLeagues ->
            item(contentType = { ItemType.TOP_LEAGUES }) {
                // Keyed on the view instance, so the same click function survives recompositions
                // instead of a new lambda reaching TopLeagues each time.
                val onTournamentClick = remember(this@LobbyLeaguesView) {
                    fun(tournamentId: String) {
                        viewEventsDelegate.push(
                            TournamentScreenContract.Event.TournamentClicked(tournamentId)
                        )
                    }
                }
                TopLeagues(
                    leagues = topLeagues,
                    onClick = onTournamentClick,
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.surface)
                        .padding(
                            horizontal = AppTheme.dimens.medium,
                            vertical = AppTheme.dimens.small,
                        )
                )
            }
        }
        // The spacer follows the header whether or not top leagues are shown
        item(contentType = { ItemType.SPACER }, content = LobbyLeaguesComposables.dividerLambda)
        // Group clicks and tournament clicks push different event types, and tournament clicks
        // here push the same TournamentClicked event as the top-leagues row.
        tournamentGroups(
            tournamentGroups = state.tournamentGroups,
            onGroupClicked = { groupId ->
                viewEventsDelegate.push(
                    TournamentScreenContract.Event.TournamentGroupClicked(groupId)
                )
            },
            onTournamentClicked = { tournamentId ->
                viewEventsDelegate.push(
                    TournamentScreenContract.Event.TournamentClicked(tournamentId)
                )
            },
        )
        addFooterItems()
    }

    private fun LazyListScope.addHeader() {
        item(
            contentType = { ItemType.HEADER },
            content = LobbyLeaguesComposables.subtitleTextLambda
        )
    }

    /**
     * The footer ends with its own spacer item, so the list always finishes with a label followed
     * by a separator.
     */
    private fun LazyListScope.addFooterItems() {
        item(
            contentType = { ItemType.FOOTER },
            content = LobbyLeaguesComposables.labelTextLambda
        )
        item(contentType = { ItemType.SPACER }, content = LobbyLeaguesComposables.separatorLambda)
    }

    @Composable
    private fun ErrorScreen(state: TournamentScreenContract.State.ErrorState) {
        // Keyed on both the state and the view, so a new error state gets a new handler. When
        // sideEffectEvent is null, pressing the button pushes nothing.
        val onRetryClick = remember(state, this) {
            fun() {
                if (state.sideEffectEvent != null) {
                    viewEventsDelegate.push(state.sideEffectEvent)
                }
            }
        }

        // This when covers every ErrorType value, so adding a new type will not compile until it
        // is given an icon here.
        val image = when (state.type) {
            TournamentScreenContract.State.ErrorState.ErrorType.EMPTY_RESULT -> {
                AppTheme.icons.emptyResultIcon
            }

            TournamentScreenContract.State.ErrorState.ErrorType.ERROR -> {
                AppTheme.icons.errorIcon
            }
        }

        errorViewWithAction(
            modifier = Modifier.fillMaxWidth(),
            title = state.title,
            message = state.message,
            iconResId = image,
            buttonEntity = state.buttonEntity,
            onButtonClick = onRetryClick,
        )
    }

    @Composable
    private fun LoadingScreen() {
        // Draws a skeleton card in place of the real list while data loads, and it occupies a
        // single lazy item.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(AppTheme.colors.surface, RoundedCornerShape(AppTheme.radius.medium))
                .padding(AppTheme.dimens.medium),
            verticalArrangement = Arrangement.spacedBy(AppTheme.dimens.large),
            horizontalAlignment = Alignment.Start,
        ) {
            // Two passes of three rows give six placeholders, with bar widths of 70%, 39% and 46%
            // repeated once.
            repeat(2) {
                LoadingItem(0.7f)
                LoadingItem(0.39f)
                LoadingItem(0.46f)
            }
        }
    }

    @Composable
    private fun LoadingItem(offset: Float) {
        Row(
            modifier = Modifier
                .shimmer()
                .height(44.dp)
                .fillMaxWidth()
                .background(AppTheme.colors.surfaceVariant, RoundedCornerShape(AppTheme.radius.medium)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 24dp placeholder circle with large horizontal padding on both sides, which keeps
            // the bar away from the icon.
            Surface(
                modifier = Modifier
                    .padding(horizontal = AppTheme.dimens.large)
                    .width(24.dp)
                    .height(24.dp)
                    .shimmer(),
                shape = CircleShape,
                color = AppTheme.colors.placeholder,
                content = LobbyLeaguesComposables.emptyContentLambda,
            )
            Surface(
                modifier = Modifier
                    .fillMaxWidth(offset)
                    .height(8.dp)
                    .shimmer(),
                shape = CircleShape,
                color = AppTheme.colors.placeholder,
                content = LobbyLeaguesComposables.emptySecondaryContentLambda,
            )
        }
    }


}
