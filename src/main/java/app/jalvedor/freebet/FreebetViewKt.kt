/*
 * Draws the free bet section of an input area from a FreebetState. FreebetView is the only public
 * entry point. A Disabled state draws nothing. Any titled state draws a switch row, and only the
 * TurnedOn state adds a divider and an item below it: a shimmering placeholder while loading, or a
 * title and info row once loaded. Both user actions go up as callbacks with no arguments, so the
 * caller owns the state and its changes, and nothing here keeps state of its own.
 */
package app.jalvedor.freebet

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.bounty.error.DividerBounty
import app.bounty.error.shimmer
import bounty.switcher.SwitchBounty
import app.image.DrawIcon
import app.theme3.AppTheme
import app.ui.ext.testTag
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.FreebetState

/**
 * Draws the divider above both the loaded and the loading content. The loaded row can be tapped
 * only when the content allows a change and the outer changesEnabled flag is also true.
 */
@Composable
private fun FreebetItem(
    content: FreebetState.TitledFreebetState.TurnedOn.FreebetContent,
    onClick: () -> Unit,
    isChangesEnabled: Boolean,
) {
    val modifier = Modifier
    DividerBounty(
        modifier = modifier.padding(horizontal = AppTheme.dimens.spacingLarge),
    )
    when (content) {
        is FreebetState.TitledFreebetState.TurnedOn.FreebetContent.Loaded -> {
            // Order matters here. The clip comes before clickable, so the press ripple stays
            // within the square top and rounded bottom corners. The padding comes after clickable,
            // so the padded edges are part of the touch area.
            val freebetItemModifier = modifier
                .clip(
                    RoundedCornerShape(
                        topStart = 0.dp,
                        topEnd = 0.dp,
                        bottomStart = AppTheme.corners.medium,
                        bottomEnd = AppTheme.corners.medium
                    )
                )
                .clickable(
                    enabled = content.changeFreebetEnabled && isChangesEnabled,
                    onClick = onClick
                )
                .padding(
                    top = AppTheme.dimens.spacingSmall,
                    bottom = AppTheme.dimens.spacingSmall,
                    start = AppTheme.dimens.spacingLarge,
                    end = AppTheme.dimens.spacingSmall
                )
            FreebetItemLoaded(modifier = freebetItemModifier, content = content)
        }
        is FreebetState.TitledFreebetState.TurnedOn.FreebetContent.Loading -> {
            FreebetItemLoading()
        }
    }
}

/**
 * The title and every info line switch together between the highlighted and regular text colours,
 * based on isHighlighted.
 */
@Composable
private fun FreebetItemLoaded(
    modifier: Modifier = Modifier,
    content: FreebetState.TitledFreebetState.TurnedOn.FreebetContent.Loaded
) {
    Row(
        modifier = modifier.testTag("jalvedor_free_bet_selected"),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column {
            Text(
                modifier = Modifier.testTag("jalvedor_free_bet_selected_title"),
                text = content.title,
                style = AppTheme.typography.title,
                color = if (content.isHighlighted) AppTheme.colors.textHighlighted else AppTheme.colors.textRegular
            )

            // Each info entry becomes its own caption, and its test tag carries the entry's index.
            // With two entries, the tags are jalvedor_free_bet_selected_info_0 and
            // jalvedor_free_bet_selected_info_1.
            content.info.forEachIndexed { index, text ->
                Text(
                    modifier = Modifier.testTag("jalvedor_free_bet_selected_info_$index"),
                    text = text.toString(),
                    style = AppTheme.typography.caption,
                    color = if (content.isHighlighted) AppTheme.colors.textHighlighted else AppTheme.colors.textRegular
                )
            }
        }

        // This weighted spacer takes up the leftover width, which pushes the change icon to the
        // end of the row.
        Spacer(modifier = Modifier.weight(1f))

        // The icon depends only on the content's flag. It can therefore show while the row is not
        // clickable because the outer changesEnabled is false.
        if (content.changeFreebetEnabled) {
            DrawIcon(
                modifier = Modifier
                    .testTag("jalvedor_free_bet_selected_change_icon")
                    .padding(AppTheme.dimens.spacingSmall),
                icon = AppTheme.icons.change,
                tint = AppTheme.colors.iconSecondary
            )
        }
    }
}

@Composable
private fun FreebetItemLoading(modifier: Modifier = Modifier) {
    // The background comes after padding and height, so the tinted 54dp box is drawn inside the
    // padding. The full height of the placeholder is 54dp plus twice spacingSmall.
    val modifierWithShimmer = modifier
        .shimmer()
        .fillMaxWidth()
        .padding(horizontal = AppTheme.dimens.spacingLarge, vertical = AppTheme.dimens.spacingSmall)
        .height(54.dp)
        .background(
            AppTheme.colors.skeleton.copy(alpha = 0.10f),
            RoundedCornerShape(AppTheme.corners.medium)
        )
    Spacer(modifier = modifierWithShimmer)
}

/**
 * The whole row and the switch both call the same onClick, so a tap anywhere on the row toggles
 * it. When enabled is false, the icon and title are drawn at half alpha.
 */
@Composable
private fun FreebetSwitch(
    modifier: Modifier = Modifier,
    title: String,
    checked: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    val clickableSwitchModifier = modifier.clickable(enabled = enabled, onClick = onClick)
    Row(modifier = clickableSwitchModifier, verticalAlignment = Alignment.CenterVertically) {
        DrawIcon(
            modifier = Modifier
                .padding(AppTheme.dimens.spacingLarge),
            icon = AppTheme.icons.freebet,
            tint = AppTheme.colors.iconPrimary.copy(alpha = if (enabled) 1f else 0.5f)
        )

        Spacer(modifier = Modifier.width(AppTheme.dimens.spacingSmall))

        Text(
            modifier = Modifier
                .testTag("jalvedor_free_bet_header"),
            style = AppTheme.typography.header,
            text = title,
            color = AppTheme.colors.textPrimary.copy(alpha = if (enabled) 1f else 0.5f)
        )

        Spacer(modifier = Modifier.weight(1f))

        SwitchBounty(
            modifier = Modifier.padding(start = AppTheme.dimens.spacingLarge, end = AppTheme.dimens.spacingMedium),
            switchTestTag = "jalvedor_free_bet_switch",
            checked = checked,
            enabled = enabled,
            // The new checked value is ignored; the callback toggles the state itself.
            onCheckedChange = {
                if (enabled) {
                    // The callback runs only while enabled. This matches the row's clickable,
                    // which is also turned off when enabled is false.
                    onClick()
                }
            }
        )
    }
}

@Composable
fun FreebetView(
    modifier: Modifier = Modifier,
    state: FreebetState,
    onFreebetSwitchCheckedChange: () -> Unit,
    onChangeFreebetClicked: () -> Unit
) {
    when (state) {
        // Nothing is composed for Disabled, and the modifier goes unused.
        FreebetState.Disabled -> {}
        is FreebetState.TitledFreebetState -> {
            Column(modifier = modifier) {
                // The switch shows isHighlighted as its checked value. Its enabled state comes
                // from changesEnabled.
                FreebetSwitch(
                    title = state.title,
                    checked = state.isHighlighted,
                    enabled = state.changesEnabled,
                    onClick = onFreebetSwitchCheckedChange
                )
                // Only TurnedOn adds the item below the switch. Any other titled state shows the
                // switch row alone.
                when (state) {
                    is FreebetState.TitledFreebetState.TurnedOn -> {
                        FreebetItem(
                            content = state.freebet,
                            onClick = onChangeFreebetClicked,
                            isChangesEnabled = state.changesEnabled
                        )
                    }

                    else -> Unit
                }
            }
        }
    }
}
