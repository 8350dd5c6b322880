/*
 * Maps a PariBoost progress state from the bet slip input area to a rounded card. The Disabled
 * state produces no UI at all. The public composable picks colours and optional slots for each
 * state and hands them to one private layout. Enabled and Active therefore share the same icon,
 * title and info button, and Active adds an amount, a progress bar and a hint. Every element gets
 * a test tag from the local testTag helper, which adds a fixed prefix, so a tag such as
 * "jalvedor_pariboost_amount" stays stable for UI tests.
 */
package app.jalvedor.freebet

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.modifier.shapedBackground
import app.image.DrawIcon
import indicator.ProgressBar
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded.StakeInfoItem.StakeInfoProgressItem as PariBoostState
import app.ui.ext.testTag
import app.theme3.AppTheme

/**
 * Renders the PariBoost block of the bet slip input area for the given [state].
 */
@Composable
fun PariBoostView(
    modifier: Modifier = Modifier,
    state: PariBoostState,
    onInfoClick: () -> Unit,
) {
    // Enabled uses the inactive icon and text colours and fills no slots, so it shows only the
    // header row. Active switches to the active colours and fills all three slots.
    when (state) {
        is PariBoostState.Disabled -> Unit // nothing is shown
        is PariBoostState.Enabled -> PariBoostContentView(
            modifier = modifier,
            iconTint = AppTheme.colors.iconInactive,
            titleColor = AppTheme.colors.textInactive,
            title = state.title,
            onInfoClick = onInfoClick,
        )
        is PariBoostState.Active -> PariBoostContentView(
            modifier = modifier,
            iconTint = AppTheme.colors.iconActive,
            titleColor = AppTheme.colors.textActive,
            title = state.title,
            onInfoClick = onInfoClick,
            content = {
                Text(
                    text = state.amount,
                    modifier = Modifier
                        .testTag(testTag("amount"))
                        .weight(1f)
                        .fillMaxWidth(),
                    color = AppTheme.colors.textActive,
                    textAlign = TextAlign.End,
                    style = AppTheme.typography.body,
                )
            },
            progress = {
                ProgressBar(
                    Modifier
                        .fillMaxWidth()
                        .height(AppTheme.spacing.progressHeight),
                    state.progress,
                    testTag("progress"),
                )
            },
            hint = {
                val hint = state.hint
                if (hint != null) {
                    // A null hint leaves the hint slot empty, so the Column gets no extra child
                    // and no extra spacedBy gap below the progress bar.
                    Text(
                        text = hint,
                        modifier = Modifier
                            .testTag(testTag("hint"))
                            .fillMaxWidth(),
                        color = AppTheme.colors.textActive,
                        style = AppTheme.typography.caption,
                    )
                }
            },
        )
    }
}

/**
 * Lays out a leading icon beside a column whose first row holds the title, the info icon and the
 * caller's content, with progress and hint stacked underneath. All three slots default to empty
 * lambdas, so the Enabled branch passes only colours and a title.
 */
@Composable
private fun PariBoostContentView(
    modifier: Modifier,
    iconTint: Color,
    titleColor: Color,
    title: String,
    onInfoClick: () -> Unit,
    content: @Composable RowScope.() -> Unit = {},
    progress: @Composable () -> Unit = {},
    hint: @Composable () -> Unit = {},
) {
    // The caller's modifier comes first, so any outer size or padding from the caller wraps the
    // tagged, shaped background and the inner padding.
    Row(
        modifier = modifier
            .testTag(testTag("container"))
            .shapedBackground(AppTheme.colors.background, RoundedCornerShape(AppTheme.shapes.card))
            .padding(AppTheme.spacing.medium),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The leading icon is a fixed 20 dp and tinted by state. The Row's CenterVertically
        // alignment keeps it centred against the full height of the column.
        DrawIcon(
            modifier = Modifier
                .testTag(testTag("leading_icon"))
                .size(20.dp),
            icon = AppTheme.icons.pariBoost,
            tint = iconTint,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.gap),
        ) {
            // Content runs in this Row's RowScope, which lets the Active amount use weight(1f) to
            // take the leftover width and push its end-aligned text to the right edge.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.gap),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = title,
                    modifier = Modifier.testTag(testTag("title")),
                    color = titleColor,
                    style = AppTheme.typography.body,
                )
                // Only this info icon is clickable. The remembered interaction source survives
                // recomposition, and the unbounded ripple may draw past the 16 dp icon bounds.
                DrawIcon(
                    modifier = Modifier
                        .testTag(testTag("trailing_icon"))
                        .size(16.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(bounded = false),
                            onClick = { onInfoClick() },
                        ),
                    icon = AppTheme.icons.info,
                    tint = AppTheme.colors.iconSecondary,
                )
                content()
            }
            // Progress and hint are emitted in this order, so the bar sits between the header row
            // and the hint.
            progress()
            hint()
        }
    }
}

/** Builds the test tag for a PariBoost element. */
private fun testTag(suffix: String): String = "jalvedor_pariboost_$suffix"
