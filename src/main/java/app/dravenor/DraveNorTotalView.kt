/*
 * Draws a vertical list of total rows and picks a row layout for each kind of item.
 * DraveNorTotalView walks the items in list order. Common items go to a plain title/value row
 * coloured by textColor for their ItemType. Free-bet items go to a row with a leading icon and
 * fixed theme colours. Every child element gets a test tag: parentTestTag is combined with a
 * per-row segment, then with a title, value or icon segment.
 */
package app.draveNor

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.dravenor.ui.BetViewTag
import kotlinx.collections.immutable.ImmutableList as ItemList
import app.image.DrawIcon
import app.theme3.AppTheme
import app.totals.TotalInfoItem
import app.totals.TotalInfoItem.CommonTotalInfoItem
import app.totals.TotalInfoItem.FreebetTotalInfoItem
import app.ui.ext.testTagFromLabel

/**
 * A one-line title/value pair where the caller chooses the colour and text style, and both texts
 * use them.
 */
@Composable
private fun DraveNorTotalCommonRowView(
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AppTheme.text.regular14(),
    color: Color,
    title: String,
    value: String,
    betTag: BetViewTag,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Because of weight(1f), the title gets only the width left after the value is measured,
        // so a long title is cut with an ellipsis while the value stays whole.
        Text(
            modifier = Modifier
                .testTagFromLabel(betTag.combine(BetViewTag.Factory.title))
                .fillMaxWidth()
                .weight(1f),
            text = title,
            color = color,
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            modifier = Modifier.testTagFromLabel(betTag.combine(BetViewTag.Factory.value)),
            text = value,
            color = color,
            style = textStyle,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

/**
 * The free-bet version of the title/value row: a 20dp accent-tinted icon comes first, and both
 * texts always use the primary colour and regular14 style.
 */
@Composable
private fun DraveNorTotalFreeBetRowView(
    modifier: Modifier = Modifier,
    title: String,
    value: String,
    betTag: BetViewTag,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        DrawIcon(
            modifier = Modifier
                .testTagFromLabel(betTag.combine(BetViewTag.Factory.of("icon")))
                .size(20.dp),
            icon = AppTheme.icons.freebet,
            tint = AppTheme.colors.accent,
        )
        // The s6 start padding keeps the title apart from the icon, and the weight gives it
        // whatever space the icon and value leave.
        Text(
            modifier = Modifier
                .testTagFromLabel(betTag.combine(BetViewTag.Factory.title))
                .fillMaxWidth()
                .weight(1f)
                .padding(start = AppTheme.spacing.s6),
            text = title,
            style = AppTheme.text.regular14(),
            color = AppTheme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Text(
            modifier = Modifier.testTagFromLabel(betTag.combine(BetViewTag.Factory.value)),
            text = value,
            style = AppTheme.text.regular14(),
            color = AppTheme.colors.primary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
    }
}

@Composable
internal fun DraveNorTotalView(
    modifier: Modifier = Modifier,
    items: ItemList<TotalInfoItem>,
    parentTestTag: BetViewTag,
) {
    // spacedBy puts the vIndent gap only between rows, never before the first row or after the
    // last, and an empty list draws nothing.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.vIndent),
    ) {
        items.forEach { item ->
            when (item) {
                is CommonTotalInfoItem -> {
                    val color = item.type.textColor()
                    // The row's tag segment is the lowercased text of cellType, so two items with
                    // the same cellType end up with identical tags.
                    DraveNorTotalCommonRowView(
                        color = color,
                        title = item.title,
                        value = item.value,
                        betTag = parentTestTag.combine(
                            BetViewTag.Factory.of(item.cellType.toString().lowercase()),
                        ),
                    )
                }

                is FreebetTotalInfoItem -> {
                    // Every free-bet row uses the fixed "freebet" segment, so several free-bet
                    // items in one list share the same tags.
                    DraveNorTotalFreeBetRowView(
                        title = item.title,
                        value = item.value,
                        betTag = parentTestTag.combine(
                            BetViewTag.Factory.of("freebet"),
                        ),
                    )
                }
            }
        }
    }
}

/**
 * This is Composable so it can read the AppTheme colours, and it is only called from inside
 * DraveNorTotalView's composition.
 */
@Composable
private fun CommonTotalInfoItem.ItemType.textColor(): Color {
    // Since the when is used as an expression, it has to cover every ItemType, so a new type
    // without a colour here stops the build.
    return when (this) {
        CommonTotalInfoItem.ItemType.SUCCESS -> AppTheme.colors.success
        CommonTotalInfoItem.ItemType.HIGHLIGHTED -> AppTheme.colors.highlighted
        CommonTotalInfoItem.ItemType.NORMAL -> AppTheme.colors.primary
    }
}
