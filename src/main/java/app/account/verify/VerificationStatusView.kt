/*
 * Renders the verification status card as one lazy-list item and turns taps into contract events.
 * updateState stores the state in Compose snapshot state, so the item recomposes whenever a new
 * state is pushed. Until the first update, the item draws nothing. The card shows a status icon,
 * the player id with a copy icon, an optional username and, for unverified users only, a hint and
 * a verify button. Taps go out through the events delegate, which also backs the event sink this
 * view exposes through delegation.
 */
package app.account.verify

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.material.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.button.ActionButton
import app.component.BlockLayout
import ui.EventsDelegate
import ui.createEventsDelegate
import app.header.content.EventSinkFactory
import app.image.ResIcon
import app.theme3.AppTheme
import androidx.compose.ui.unit.DpSize

internal class VerificationStatusView(
    private val eventsDelegate: EventsDelegate<VerifyContract.Event> = createEventsDelegate(),
) : BlockLayout, VerifyContract, EventSinkFactory<VerifyContract.Event> by eventsDelegate {
    /**
     * Reads inside the composable item track this value, so assigning it from updateState triggers
     * recomposition. Null means no state has arrived yet.
     */
    private var state: VerifyContract.State? by mutableStateOf(null)

    override fun updateState(state: VerifyContract.State) {
        this.state = state
    }

    override fun itemListView(
        lazyListScope: LazyListScope,
        modifier: Modifier,
        size: DpSize,
        listState: LazyListState,
    ) {
        lazyListScope.item {
            // Returns only from the item lambda, so while the state is null the list still holds
            // this item but it has no content.
            val currentState = state ?: return@item

            Row(
                modifier = Modifier
                    .padding(top = AppTheme.spacing.mediumGap)
                    .padding(horizontal = AppTheme.spacing.horizontalPadding)
                    .background(AppTheme.colors.surface, RoundedCornerShape(AppTheme.shapes.cornerRadius))
                    .fillMaxWidth(),
            ) {
                ResIcon(
                    Modifier.padding(AppTheme.spacing.iconPadding),
                    if (currentState.isVerified) AppTheme.icons.verified else AppTheme.icons.notVerified,
                    if (currentState.isVerified) AppTheme.colors.success else AppTheme.colors.warning,
                )

                Column {
                    Spacer(Modifier.height(AppTheme.spacing.smallGap))

                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = currentState.playerId,
                            style = AppTheme.typography.body,
                            color = AppTheme.colors.textPrimary,
                        )
                        Spacer(Modifier.width(AppTheme.spacing.mediumGap))
                        // The copy icon is a fixed 16 dp and only pushes CopyPlayerIdClicked; the
                        // view does no copying itself.
                        ResIcon(
                            Modifier
                                .size(16.dp)
                                .clickable { eventsDelegate.push(VerifyContract.Event.CopyPlayerIdClicked) },
                            AppTheme.icons.copy,
                            AppTheme.colors.iconSecondary,
                        )
                    }

                    Spacer(Modifier.height(AppTheme.spacing.textGap))

                    // When username is null, the line is skipped and the branch below follows
                    // directly after the text gap.
                    currentState.username?.let { name ->
                        Text(
                            text = name,
                            style = AppTheme.typography.caption,
                            color = AppTheme.colors.textPrimary,
                        )
                    }

                    // Only the unverified branch adds the hint text and the verify button, each
                    // separated by small gaps. The verified branch adds a single small gap as
                    // bottom spacing.
                    when (currentState) {
                        is VerifyContract.State.UserNotVerified -> {
                            Spacer(Modifier.height(AppTheme.spacing.smallGap))
                            Text(
                                modifier = Modifier.padding(end = AppTheme.spacing.horizontalPadding),
                                text = currentState.verifyHint,
                                style = AppTheme.typography.body,
                                color = AppTheme.colors.textSecondary,
                            )
                            Spacer(Modifier.height(AppTheme.spacing.smallGap))
                            // The button's content comes from the state. A click only pushes
                            // VerifyButtonClicked for the event consumer to handle.
                            ActionButton(
                                onClick = { eventsDelegate.push(VerifyContract.Event.VerifyButtonClicked) },
                                button = currentState.verifyButton,
                            )
                            Spacer(Modifier.height(AppTheme.spacing.smallGap))
                        }
                        is VerifyContract.State.UserVerified -> {
                            Spacer(Modifier.height(AppTheme.spacing.smallGap))
                        }
                    }
                }
            }
        }
    }
}
