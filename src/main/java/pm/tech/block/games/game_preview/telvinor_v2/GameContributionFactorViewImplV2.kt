/*
 * Draws a contribution-factor card as one lazy-list item from the last ViewState handed to render.
 * render writes the model into a Compose mutable state that the item reads, so each new model
 * recomposes the card. Before the first render, or while the state reports loading-or-hidden, the
 * item draws nothing; when isBothHidden is true a shimmer placeholder is drawn instead of content.
 * Otherwise the bravotra block, an optional divider and the cashback block are stacked, each laid
 * out by one shared row helper. The get-bonus button pushes its action through the same events
 * delegate that backs the class's event sink.
 */
package pm.tech.block.games.game_preview.telvinor_v2

import bounty.button.ButtonLowBounty
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import app.component.BlockLayout
import app.header.content.EventSinkFactory
import app.image.DrawIcon
import app.ui.modifier.shapedBackground
import app.theme3.AppTheme
import pm.tech.block.games.game_preview.telvinor_v2.ContributorFactorContract.Action
import pm.tech.block.games.game_preview.telvinor_v2.ContributorFactorContract.ViewState
import ui.EventsDelegate
import ui.EventsDelegateFactory
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Alignment
import androidx.compose.material.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.DpSize

/**
 * The EventSinkFactory interface is implemented by forwarding to eventsDelegate, so actions pushed
 * from the widgets below reach the same delegate that serves as the sink.
 */
internal class GameContributionFactorViewImplV2 (
    private val eventsDelegate: EventsDelegate<Action> = EventsDelegateFactory.create()
) : BlockLayout, ContributorFactorContract, EventSinkFactory<ContributorFactorContract.Action> by eventsDelegate {

    /**
     * Stays null until render is first called; reading it inside the composable item subscribes
     * that item, so every write triggers recomposition.
     */
    private val stateHolder = mutableStateOf<ViewState?>(null)

    override fun itemListView(
        scope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ): Unit = scope.item {

        // scope.item is registered whatever the state is, so before any render the list still
        // holds this item, but it emits no content.
        val state = stateHolder.value ?: return@item

        // Checked before isBothHidden, so a loading-or-hidden state draws nothing rather than the
        // placeholder.
        if(state.isLoadingOrHidden) return@item

        Box(modifier = Modifier
            .fillMaxWidth()
            .background(color = AppTheme.colors.backgroundPrimary, shape = RoundedCornerShape(AppTheme.radii.medium))
            .padding(all = AppTheme.dimens.medium)
        ) {

            if (state.isBothHidden) {
                ContentLoading()
            } else {
                Column(modifier = Modifier
                    .fillMaxWidth()
                    .background(color = AppTheme.colors.backgroundSecondary, shape = RoundedCornerShape(AppTheme.radii.medium))
                    .padding(
                        start = AppTheme.dimens.small,
                        top = AppTheme.dimens.small,
                        end = AppTheme.dimens.medium,
                        bottom = AppTheme.dimens.small
                    )
                ) {
                    // Loading and Hidden bravotra states emit nothing, so the column may hold only
                    // the cashback block.
                    BravotraWidget(state = state.bravotra)

                    // Divider only between a shown bravotra block and an enabled cashback block
                    if (state.bravotra is ViewState.BravotraState.BravotraVisibleState &&
                        state.cashback is ViewState.CashbackState.Enabled
                    ) {
                        DividerBounty(
                            modifier = Modifier.padding(
                                top = AppTheme.dimens.small,
                                start = AppTheme.dimens.large,
                                bottom = AppTheme.dimens.small
                            )
                        )
                    }

                    // As with bravotra, the Loading and Hidden cashback states leave this slot
                    // empty.
                    CashbackWidget(state = state.cashback)
                }
            }
        }
    }

    @Composable
    private fun CashbackWidget(state: ViewState.CashbackState) {

        when (state) {

            ViewState.CashbackState.Loading, ViewState.CashbackState.Hidden -> {}
            is ViewState.CashbackState.Enabled -> {

                // isActive picks both the icon and its tint: active gets the accent colour,
                // inactive the muted one.
                val iconRes = if (state.isActive) AppTheme.icons.activeIcon else AppTheme.icons.inactiveIcon
                val iconTint = if (state.isActive) AppTheme.colors.iconAccent else AppTheme.colors.iconMuted

                // Cashback passes an empty action lambda, so its row ends with the trailing spacer
                // and no control.
                ContentEnabled(iconRes = iconRes,
                    iconTint = iconTint,
                    title = state.title,
                    body = state.description
                ) {  }
            }
        }
    }

    @Composable
    private fun BravotraWidget(state: ViewState.BravotraState) {

        when (state) {

            ViewState.BravotraState.Loading, ViewState.BravotraState.Hidden -> {}

            is ViewState.BravotraState.BravotraActive -> {

                // The active state shows its value with a percent sign appended, for example a
                // bravotra of 25 renders as "25%".
                ContentEnabled(
                    iconRes = AppTheme.icons.activeIcon,
                    iconTint = AppTheme.colors.iconAccent,
                    title = state.title,
                    body = state.description,
                ) {
                    Text(
                        text = "${state.bravotra}%",
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.headline
                    )
                }
            }

            is ViewState.BravotraState.BravotraInActive -> {

                ContentEnabled(
                    iconRes = AppTheme.icons.inactiveIcon,
                    iconTint = AppTheme.colors.iconMuted,
                    title = state.title,
                    body = state.description
                ) {
                    // A click only pushes GetBonusClicked; nothing here changes the shown state,
                    // so any update must come back through render.
                    ButtonLowBounty(
                        onClick = { eventsDelegate.push(Action.GetBonusClicked) },
                        entity = state.getBonusButton
                    )
                }
            }
        }
    }

    /**
     * Lays out a fixed-size icon, a title and body column, and a trailing action slot in one
     * vertically centred row; no caller passes modifier, so it stays at the default.
     */
    @Composable
    private fun ContentEnabled(
        modifier: Modifier = Modifier,
        iconRes: Int,
        iconTint: Color,
        title: String,
        body: String,
        action: @Composable () -> Unit
    )  {

        Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {

            // The padding is applied inside the 40dp size, so the drawn glyph is smaller than
            // 40dp.
            DrawIcon(
                Modifier.size(40.dp).padding(AppTheme.dimens.small),
                iconRes,
                iconTint
            )

            Spacer(Modifier.width(AppTheme.dimens.small))

            // weight(1f) gives the text column all the width the icon and action leave, so long
            // text wraps instead of pushing the action out of the row.
            Column(modifier = Modifier.weight(1f)) {

                Text(
                    text = title,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title
                )

                Text(
                    text = body,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
            }

            Spacer(Modifier.width(AppTheme.dimens.small))

            action()
        }
    }

    @Composable
    private fun ContentLoading()  {

        // A fixed 56dp skeleton bar spans the full width and uses the same medium corner radius as
        // the card.
        Spacer(
            modifier = Modifier
                .height(56.dp)
                .shimmer()
                .fillMaxWidth()
                .shapedBackground(AppTheme.colors.skeleton, RoundedCornerShape(AppTheme.radii.medium))
        )
    }

    /**
     * Only stores the model; drawing happens on the item's next composition.
     */
    override fun render(model: ViewState) {
        stateHolder.value = model
    }
}
