/*
 * Draws a stake summary block in Compose. renderLoading shows a set number of placeholder rows
 * while data is absent, and render lays out the loaded items from top to bottom. Each CommonItem
 * becomes a two-column title/value row through renderItem, which takes its text style and color
 * from the item's style via getTitleStyle and getTitleColor. Each StakeInfoProgressItem goes to
 * PariBoostView together with the click callback. The functions share no state, and the only
 * remembered value is each loading row's width pair.
 */
package app.jalvedor.freebet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.bounty.error.shimmer
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded.StakeInfoItem as Item
import pm.tech.block.jalvedor.full.input_area.JalvedorInputArea.State.Loaded.StakeInfo.StakeInfoLoaded.StakeInfoItem.CommonItem.ItemStyle as Kind
import app.ui.ext.testTag
import app.theme3.AppTheme

/**
 * rowSpecs must hold at least one pair whenever rows is above zero, because each row picks its
 * spec with index % rowSpecs.size and an empty list throws on the modulo. A rows value of zero or
 * less draws no rows, since repeat skips its body.
 */
@Composable
fun renderLoading(
    modifier: Modifier = Modifier,
    rows: Int = 3,
    rowSpecs: ImmutableList<Pair<Dp, Dp>> = persistentListOf(
        96.dp to 80.dp,
        116.dp to 56.dp,
    ),
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(bottom = AppTheme.spacing.large),
    ) {
        // A single row counts as the last one
        val lastIndex = (rows - 1).coerceAtLeast(0)
        repeat(rows) { index ->
            val topPadding = if (index == lastIndex) {
                AppTheme.spacing.small
            } else {
                AppTheme.spacing.medium
            }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = AppTheme.spacing.medium,
                        top = topPadding,
                        end = AppTheme.spacing.medium,
                        bottom = 0.dp,
                    ),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Specs cycle by index. With the default two pairs and three rows, rows 0 and 2
                // use 96/80 dp and row 1 uses 116/56 dp. remember has no key, so a row keeps the
                // pair picked on its first composition even if rowSpecs changes afterwards.
                val widths by remember { mutableStateOf(rowSpecs[index % rowSpecs.size]) }
                // First text placeholder
                Spacer(
                    modifier = Modifier
                        .shimmer()
                        .width(widths.first)
                        .height(12.dp)
                        .background(
                            color = AppTheme.colors.skeleton,
                            shape = RoundedCornerShape(AppTheme.radius.small),
                        )
                )
                // Second text placeholder
                Spacer(
                    modifier = Modifier
                        .shimmer()
                        .width(widths.second)
                        .height(12.dp)
                        .background(
                            color = AppTheme.colors.skeleton,
                            shape = RoundedCornerShape(AppTheme.radius.small),
                        )
                )
            }
        }
    }
}

@Composable
fun render(
    modifier: Modifier = Modifier,
    items: ImmutableList<Item>,
    onPariBoostInfoClick: () -> Unit,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
    ) {
        // Items render in list order, and the spacing above each one depends on its type and its
        // position.
        items.forEachIndexed { index, item ->
            when (item) {
                is Item.CommonItem -> {
                    // A common item gets extra-large top spacing only when it is the last entry in
                    // the list, and every earlier one sits flush. In a list of three, only index 2
                    // is pushed down.
                    val topPadding = if (index == items.lastIndex) AppTheme.spacing.extraLarge else 0.dp
                    renderItem(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                start = AppTheme.spacing.medium,
                                top = topPadding,
                                end = AppTheme.spacing.medium,
                                bottom = 0.dp,
                            ),
                        title = item.title,
                        value = item.value,
                        titleStyle = item.getTitleStyle(),
                        titleColor = item.getTitleColor(),
                        testTag = item.testTagId,
                    )
                }

                is Item.StakeInfoProgressItem -> {
                    // Progress items always get extra-large top spacing wherever they appear, and
                    // each one receives the same onPariBoostInfoClick.
                    PariBoostView(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = AppTheme.spacing.extraLarge),
                        state = item,
                        onInfoClick = onPariBoostInfoClick,
                    )
                }
            }
        }
    }
}

@Composable
private fun renderItem(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    titleStyle: TextStyle,
    titleColor: Color,
    testTag: String?,
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // Title and value each take weight 1f, so the row splits its width evenly. The title is
        // cut to one line with an ellipsis, while the value has no line limit.
        Text(
            modifier = Modifier.weight(1f),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            color = titleColor,
            style = titleStyle,
            text = title,
        )
        Text(
            modifier = Modifier
                .testTag(tag = testTag?.let { "jalvedor_$it" })
                .weight(1f),
            textAlign = TextAlign.End,
            color = titleColor,
            style = titleStyle,
            text = value,
        )
    }
}

/**
 * SINGLE_TOTAL and MULTI_TOTAL share the body style, TAX maps to caption and RESULT maps to
 * bodyStrong. The when is used as a value with no else branch, so a new style value needs a case
 * here and in getTitleColor.
 */
@Composable
private fun Item.CommonItem.getTitleStyle(): TextStyle {
    return when (style) {
        Kind.SINGLE_TOTAL ->
            AppTheme.typography.body
        Kind.MULTI_TOTAL ->
            AppTheme.typography.body
        Kind.TAX ->
            AppTheme.typography.caption
        Kind.RESULT ->
            AppTheme.typography.bodyStrong
    }
}

/**
 * Matches getTitleStyle case for case: the totals use textPrimary, TAX uses textSecondary and
 * RESULT uses textAccent. renderItem applies this one color to both the title and the value.
 */
@Composable
private fun Item.CommonItem.getTitleColor(): Color {
    return when (style) {
        Kind.SINGLE_TOTAL ->
            AppTheme.colors.textPrimary
        Kind.MULTI_TOTAL ->
            AppTheme.colors.textPrimary
        Kind.TAX ->
            AppTheme.colors.textSecondary
        Kind.RESULT ->
            AppTheme.colors.textAccent
    }
}
