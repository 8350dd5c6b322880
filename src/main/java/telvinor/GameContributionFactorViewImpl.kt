/*
 * Shows one entry of a lazy list whose look follows the latest state passed to render. The state
 * is kept in Compose mutable state, so the list item redraws whenever render is called. An active
 * state shows a percentage. An inactive state shows a bonus button whose click is pushed through
 * the events delegate as an action. Loading shows a shimmering placeholder, while null or hidden
 * add an empty item. The active and inactive states share renderFactor's row of icon, text column
 * and trailing content.
 */
package telvinor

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
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import bounty.button.ButtonLowBountyForEntity
import app.image.DrawIcon
import app.bounty.error.shimmer
import app.ui.modifier.shapedBackground
import app.component.BlockLayout
import ui.EventsDelegateFactory
import ui.RelayConsumer
import app.header.content.EventSinkFactory
import androidx.compose.ui.unit.DpSize

/**
 * The same eventsDelegate instance implements the EventSinkFactory members by delegation and
 * receives the button's pushes, so both go through one object.
 */
class GameContributionFactorViewImpl(
    private val eventsDelegate: RelayConsumer<BravotraView.Action> = EventsDelegateFactory()
) :
    BlockLayout,
    BravotraView,
    EventSinkFactory<BravotraView.Action> by eventsDelegate {

    /**
     * Stays null until the first render call; because it is Compose state, reads inside the item's
     * composable are tracked and a later render recomposes that item.
     */
    private var state: BravotraView.State? by mutableStateOf(null)

    override fun render(state: BravotraView.State) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState
    ) {
        // Exactly one item is added for every state, including null and Hidden, where its content
        // is simply empty.
        lazyListScope.item {
            // Copying into a local val lets the when branches smart-cast, which a delegated
            // property cannot do.
            when (val state = state) {
                null,
                BravotraView.State.Hidden -> Unit
                is BravotraView.State.Visible.BravotraActive -> {
                    val icon = AppTheme.icons.bravotraActive
                    val color = AppTheme.colors.accentActive

                    renderFactor(
                        title = state.title,
                        description = state.description,
                        icon = icon,
                        color = color
                    ) {
                        // Formats the raw value with a percent sign, so a bravotra of 15 shows as
                        // "15%".
                        Text(
                            text = "${state.bravotra}%",
                            color = AppTheme.colors.textPrimary,
                            style = AppTheme.typography.value
                        )
                    }
                }
                is BravotraView.State.Visible.BravotraInActive -> {
                    val icon = AppTheme.icons.bravotraInactive
                    val color = AppTheme.colors.accentInactive

                    renderFactor(
                            title = state.title,
                            description = state.description,
                            icon = icon,
                            color = color
                    ) {
                        // A click sends GetBonusClicked to whatever is consuming the delegate's
                        // actions; the button's look comes from the state's getBonusButton.
                        ButtonLowBountyForEntity(
                                onClick =
                                { eventsDelegate.push(BravotraView.Action.GetBonusClicked) },
                                buttonEntity = state.getBonusButton
                        )
                    }
                }
                // A skeleton card roughly the size of a loaded row, shown until real data arrives.
                BravotraView.State.Loading -> {
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .shapedBackground(
                                AppTheme.colors.backgroundPrimary,
                                RoundedCornerShape(AppTheme.corners.medium)
                            )
                    ) {
                        // Padding comes first in the chain, so the 56dp shimmer bar and its
                        // skeleton fill are inset by medium spacing inside the outer card.
                        Spacer(
                                Modifier
                                    .padding(AppTheme.spacing.medium)
                                    .height(56.dp)
                                    .shimmer()
                                    .fillMaxWidth()
                                    .shapedBackground(
                                        AppTheme.colors.skeleton,
                                        RoundedCornerShape(AppTheme.corners.medium)
                                    )
                        )
                    }
                }
            }
        }
    }

    @Composable
    private fun renderFactor(
        modifier: Modifier = Modifier,
        icon: Int,
        color: Color,
        title: String,
        description: String,
        content: @Composable () -> Unit
    ) {
        // Modifier order builds two nested panels: a primary-coloured card, then after medium
        // padding a secondary-coloured inner panel. That inner panel is padded by small spacing
        // except at the end, which uses medium.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .background(AppTheme.colors.backgroundPrimary, RoundedCornerShape(AppTheme.corners.medium))
                .padding(AppTheme.spacing.medium)
                .background(AppTheme.colors.backgroundSecondary, RoundedCornerShape(AppTheme.corners.medium))
                .padding(
                    start = AppTheme.spacing.small,
                    top = AppTheme.spacing.small,
                    end = AppTheme.spacing.medium,
                    bottom = AppTheme.spacing.small
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 40dp box includes small padding on every side, so the tinted glyph itself is
            // drawn smaller than 40dp.
            DrawIcon(
                modifier = Modifier.size(40.dp).padding(AppTheme.spacing.small),
                icon = icon,
                tint = color
            )

            Spacer(Modifier.width(AppTheme.spacing.small))

            // Weight 1 gives the text column all width left over after the icon and content, which
            // pushes the trailing content to the row's end.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
                Text(text = description, color = AppTheme.colors.textSecondary, style = AppTheme.typography.caption)
            }

            Spacer(Modifier.width(AppTheme.spacing.small))

            // Trailing slot filled by the caller, either the percentage text or the bonus button.
            content()
        }
    }

}
