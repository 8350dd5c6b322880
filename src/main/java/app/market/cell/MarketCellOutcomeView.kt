package app.market.cell

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import app.theme3.AppTheme
import app.ui.model.ListItem
import app.ui.model.PriceState
import app.ui.model.priceChangeSideEffect
import app.ui.model.tagContent
import app.ui.modifier.shapedBackground
import ui.competitor.image.CompetitorBackground

/**
 * Renders one outcome cell as a Box holding a rounded, state-colored clickable column with the
 * hint and price content. When isHighlighted is true, a CompetitorBackground is added after the
 * column in the same Box, so it is drawn over the content and tinted with the cell's own
 * background color.
 */
@Composable
fun MarketCellOutcomeView(
    modifier: Modifier = Modifier,
    description: ListItem.Outcome,
    tag: String?,
    onClick: () -> Unit,
) {
    Box(
        modifier = modifier,
    ) {
        // Both flags come from the state's processing value. For Selected or Enabled, isDisabled
        // is true exactly when not processing and isHighlighted exactly when processing, so the
        // two are never true together. For the Disabled state both are false.
        val isDisabled = description.isDisabled()
        val isHighlighted = description.isHighlighted()

        val backgroundColor = description.backgroundColor()
        val originalPriceColor = description.originalPriceColor()

        val hintColor = description.hintColor()

        // remember keeps one interaction source across recompositions, so press state is not lost
        // when the outcome data changes.
        val interactionSource = remember { MutableInteractionSource() }

        // The clickable's enabled flag and its indication both follow isDisabled. When it is true,
        // taps reach onClick and show LocalIndication. When it is false (processing, or the
        // Disabled state), taps are ignored and no indication is drawn.
        Column(
            modifier = Modifier
                .shapedBackground(backgroundColor, RoundedCornerShape(AppTheme.corners.cell))
                .fillMaxSize()
                .clickable(
                    onClick = onClick,
                    indication = if (isDisabled) LocalIndication.current else null,
                    interactionSource = interactionSource,
                    enabled = isDisabled,
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            MarketOutcomeContentView(
                description = description,
                originalPriceColor = originalPriceColor,
                hintColor = hintColor,
                tag = tag,
            )
        }

        // Overlay shown while the outcome is being processed.
        if (isHighlighted) {
            CompetitorBackground(
                modifier = Modifier.fillMaxSize(),
                gradientColor = backgroundColor,
            )
        }
    }
}

@Composable
private fun MarketOutcomeContentView(
    description: ListItem.Outcome,
    originalPriceColor: Color,
    hintColor: Color,
    tag: String?,
) {
    // Hint.Exist places the hint text and the price content side by side in a padded row.
    // Hint.None shows only the price content, centered directly in the parent column.
    when (val hint = description.hint) {
        is ListItem.Outcome.Hint.Exist -> {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppTheme.dimensions.gutter)
                    .padding(vertical = AppTheme.dimensions.verticalSpacing),
                horizontalArrangement = Arrangement.spacedBy(AppTheme.dimensions.gutter),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the hint all the width the price column leaves over, so a long
                // hint is cut with an ellipsis after two lines instead of squeezing the price.
                Text(
                    text = hint.text,
                    modifier = Modifier.tagContent(tag, "hint").weight(1f),
                    color = hintColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.caption,
                )
                // The inner column stacks the struck-through original price above the current
                // price, both centered.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    MarketOutcomeValueContent(
                        description = description,
                        color = originalPriceColor,
                        tag = tag,
                    )
                }
            }
        }

        is ListItem.Outcome.Hint.None -> {
            MarketOutcomeValueContent(
                description = description,
                color = originalPriceColor,
                tag = tag,
            )
        }
    }
}

@Composable
private fun MarketOutcomeValueContent(
    description: ListItem.Outcome,
    color: Color,
    tag: String?,
) {

    // takeIf makes an empty string count the same as null, so a blank original price draws no
    // struck-through line. For example, "" becomes null and nothing is shown, while "2.10" is
    // shown crossed out.
    val originalPrice = description.price.originalPrice?.takeIf(String::isNotEmpty)
    if (originalPrice != null) {
        Text(
            text = originalPrice,
            modifier = Modifier.tagContent(tag, "original_price"),
            color = color,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.caption.copy(textDecoration = TextDecoration.LineThrough),
        )
    }
    // priceChangeSideEffect hands the lambda a PriceState for the given priceChange. The price
    // text and its color both come from that one PriceState, so they stay in step as the price
    // moves between Falling, Rising and Steady.
    priceChangeSideEffect(description.price.priceChange) { priceState ->
        val priceColor = description.state.getPriceTextColor(priceState)
        Text(
            text = priceState.text,
            modifier = Modifier.tagContent(tag, "price"),
            color = priceColor,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.body,
        )
    }
}

/**
 * Each of the three states maps to its own theme background. Because the when is exhaustive over
 * the sealed states, adding a state needs a new branch here and in each mapping below.
 */
@Composable
private fun ListItem.Outcome.backgroundColor(): Color = when (state) {
    is ListItem.Outcome.State.Enabled -> AppTheme.colors.enabledBackground
    is ListItem.Outcome.State.Selected -> AppTheme.colors.selectedBackground
    is ListItem.Outcome.State.Disabled -> AppTheme.colors.disabledBackground
}

@Composable
private fun ListItem.Outcome.originalPriceColor(): Color = when (state) {
    is ListItem.Outcome.State.Enabled -> AppTheme.colors.enabledText
    is ListItem.Outcome.State.Selected -> AppTheme.colors.selectedText
    is ListItem.Outcome.State.Disabled -> AppTheme.colors.disabledText
}

/**
 * Uses the same state-to-color mapping as originalPriceColor, so the hint and the original price
 * share one text color per state.
 */
@Composable
private fun ListItem.Outcome.hintColor(): Color = when (state) {
    is ListItem.Outcome.State.Enabled -> AppTheme.colors.enabledText
    is ListItem.Outcome.State.Selected -> AppTheme.colors.selectedText
    is ListItem.Outcome.State.Disabled -> AppTheme.colors.disabledText
}

/**
 * Enabled and Selected use the same falling and rising colors and differ only for Steady. Disabled
 * ignores priceState and returns disabledText, the same color as its hint. For example, Selected
 * with Rising gives risingPrice, while Disabled with Rising gives disabledText.
 */
@Composable
private fun ListItem.Outcome.State.getPriceTextColor(priceState: PriceState): Color {
    return when (this) {
        is ListItem.Outcome.State.Enabled -> {
            when (priceState) {
                is PriceState.Falling -> AppTheme.colors.fallingPrice
                is PriceState.Rising -> AppTheme.colors.risingPrice
                is PriceState.Steady -> AppTheme.colors.enabledSteadyPrice
            }
        }

        is ListItem.Outcome.State.Selected -> {
            when (priceState) {
                is PriceState.Falling -> AppTheme.colors.fallingPrice
                is PriceState.Rising -> AppTheme.colors.risingPrice
                is PriceState.Steady -> AppTheme.colors.selectedSteadyPrice
            }
        }

        is ListItem.Outcome.State.Disabled -> AppTheme.colors.disabledText
    }
}

/**
 * Returns true only for a Selected or Enabled outcome that is not processing. The cell uses this
 * value as the clickable's enabled flag.
 */
private fun ListItem.Outcome.isDisabled(): Boolean {
    return when (state) {
        is ListItem.Outcome.State.Selected -> !state.processing
        is ListItem.Outcome.State.Enabled -> !state.processing
        is ListItem.Outcome.State.Disabled -> false
    }
}

/**
 * For Selected and Enabled this is the inverse of isDisabled. A Disabled outcome is never
 * highlighted, so it never shows the overlay.
 */
private fun ListItem.Outcome.isHighlighted(): Boolean {
    return when (state) {
        is ListItem.Outcome.State.Selected -> state.processing
        is ListItem.Outcome.State.Enabled -> state.processing
        is ListItem.Outcome.State.Disabled -> false
    }
}
