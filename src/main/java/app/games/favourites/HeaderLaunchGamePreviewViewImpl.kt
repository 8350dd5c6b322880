/*
 * Draws a one-line header bar in Compose from a nullable header state and relays its icon clicks
 * as events to subscribers. Callers write state through render or setState; the value is Compose
 * state, so View, which reads it while composing, recomposes after each write. When the state is
 * null View draws nothing, and when it is any state other than Loaded (that is, Empty) the header
 * shows empty texts and no favourite icon. Clicking the left or favourite icon pushes
 * LeftIconClicked or FavoritesIconClicked into eventsDelegate. subscribe hands consumers to that
 * same object, so clicks reach the consumers subscribed there.
 */
package app.games.favourites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.ripple
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import app.bounty.error.DividerBounty
import app.component.MviView
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.header.HeaderWithStatusBar
import ui.RelayConsumer
import cancellation.Cancellable
import cancellation.Consumer

/**
 * eventsDelegate is both where the click lambdas push events and what subscribe registers
 * consumers with, so producers and consumers share this one object.
 */
class HeaderLaunchGamePreviewViewImpl(
    private val eventsDelegate: RelayConsumer<HeaderViewContract.HeaderEvent> = RelayConsumer()
) : MviView, HeaderViewContract, EventSinkFactory<HeaderViewContract.HeaderEvent> {

    /**
     * Starts as null, so nothing is drawn until the first render or setState call.
     */
    private val uiState = mutableStateOf<HeaderViewContract.HeaderState?>(null)

    @Composable
    private fun DoubleText(modifier: Modifier = Modifier, title: String?, subtitle: String?) {
        val titleStyle = AppTheme.typography.title
        val subStyle = AppTheme.typography.subtitle
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = title ?: "",
                modifier = Modifier
                    .testTag("toolbar_title")
                    .padding(horizontal = AppTheme.dimens.textPadding),
                color = AppTheme.colors.titleColor,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = titleStyle
            )
            Text(
                text = subtitle ?: "",
                modifier = Modifier
                    .testTag("toolbar_subtitle")
                    .padding(horizontal = AppTheme.dimens.textPadding),
                color = AppTheme.colors.subtitleColor,
                textAlign = TextAlign.Start,
                maxLines = 1,
                style = subStyle
            )
        }
    }

    /**
     * Lays out a 56dp row from start to end: the left icon, the two texts taking all leftover
     * width through weight(1f), then the favourite slot.
     */
    @Composable
    private fun Header(
        modifier: Modifier = Modifier,
        title: String?,
        subtitle: String?,
        isFavorite: Boolean?,
        onLeftIconClick: () -> Unit,
        onFavoritesIconClick: () -> Unit,
    ) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(AppTheme.colors.background)
                .padding(horizontal = AppTheme.dimens.headerPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                painter = painterResource(AppTheme.icons.leftIcon),
                contentDescription = "",
                tint = AppTheme.colors.iconTint,
                modifier = Modifier
                    .clickable(
                        remember { MutableInteractionSource() },
                        indication = ripple(bounded = false),
                        onClick = onLeftIconClick,
                    )
                    .padding(horizontal = AppTheme.dimens.headerPadding)
                    .width(24.dp)
                    .testTag("toolbar_left_icon")
            )
            DoubleText(
                title = title,
                subtitle = subtitle,
                modifier = Modifier.weight(1f)
            )
            // A null flag puts in a spacer with the same padding and 24dp width as the icon, so
            // the texts keep the same width with or without the icon. true shows the selected icon
            // and false the unselected one, and both are clickable.
            if (isFavorite == null)
                Spacer(
                    modifier = Modifier
                        .padding(horizontal = AppTheme.dimens.headerPadding)
                        .width(24.dp)
                )
            else
                Icon(
                    painter = painterResource(
                        if (isFavorite) AppTheme.icons.favoriteSelected else
                            AppTheme.icons.favoriteUnselected
                    ),
                    contentDescription = "",
                    tint = AppTheme.colors.iconTint,
                    modifier = Modifier
                        .clickable(
                            remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = onFavoritesIconClick,
                        )
                        .padding(horizontal = AppTheme.dimens.headerPadding)
                        .width(24.dp)
                        .testTag("toolbar_favorites_icon")
                )
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // While the state is null the method returns at once, so neither the header nor the
        // divider is drawn.
        val state = getState() ?: return
        // The safe cast turns Empty into null, so title, subtitle and isFavorite all arrive as
        // null: empty texts and the spacer in place of the favourite icon.
        val mdl = state as? HeaderViewContract.HeaderState.Loaded
        HeaderWithStatusBar(
            color = AppTheme.colors.background,
            content = {
                Header(
                    title = mdl?.title,
                    subtitle = mdl?.subtitle,
                    isFavorite = mdl?.isFavorite,
                    onLeftIconClick = {
                        eventsDelegate.push(HeaderViewContract.HeaderEvent.LeftIconClicked)
                    },
                    onFavoritesIconClick = {
                        eventsDelegate.push(HeaderViewContract.HeaderEvent.FavoritesIconClicked)
                    }
                )
            })
        // The divider is emitted after HeaderWithStatusBar in the same composition, so where it
        // sits depends on the layout that calls View.
        DividerBounty()
    }

    private fun getState() = uiState.value

    private fun writeState(state: HeaderViewContract.HeaderState?) {
        uiState.value = state
    }

    // The contract's entry point; forwards to setState
    override fun render(it: HeaderViewContract.HeaderState) {
        setState(it as HeaderViewContract.HeaderState)
    }

    /**
     * The returned Cancellable comes straight from eventsDelegate.
     */
    override fun subscribe(consumer: Consumer<HeaderViewContract.HeaderEvent>): Cancellable = eventsDelegate.subscribe(consumer)

    /**
     * Public path to the same state write that render performs, for callers that hold this class
     * rather than the contract.
     */
    fun setState(state: HeaderViewContract.HeaderState) = writeState(state)
}
