/*
 * Renders a scoreboard as one row: a weighted left column with a two-text header and one line per
 * competitor, and a right block of score columns. It also provides a shimmering placeholder layout
 * for loading. drawScoreBoardView is the entry point: it splits a ScoreBoardViewState between the
 * two private composables and passes the same parentTestTag down, so each text gets a tag derived
 * from it. drawLoadingView stands apart and reads no view state. All colors, type styles and
 * spacing come from AppTheme.
 */
package scoreboard4

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList as ItemList
import kotlinx.collections.immutable.persistentListOf as itemListOf
import app.util.ItemScope
import listposition.PositionedItems
import app.totals.ScoreBoardViewState
import app.bounty.error.shimmer
import app.ui.ext.testTag
import app.dravenor.ui.BetViewTag
import tags.testTagOf
import app.theme3.AppTheme

@Composable
fun drawScoreBoardView(
    modifier: Modifier = Modifier,
    viewState: ScoreBoardViewState,
    parentTestTag: BetViewTag
) {
    // Places competitors and scores side by side with medium spacing and a 24dp minimum height.
    Row (
        modifier = modifier.defaultMinSize(minHeight = 24.dp),
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
    ) {
        // The weighted competitors column is measured after the unweighted score block, so the
        // scores keep their natural width and the competitors take the rest. isLive is passed as
        // titlePrefix, which sets the header title's color. viewState.titlePrefix and
        // viewState.titleSuffix feed the titleSuffix and title texts respectively.
        drawCompetitorsView(
            modifier = Modifier.weight(weight = 1f),
            competitors = viewState.competitors,
            titlePrefix = viewState.isLive,
            titleSuffix= viewState.titlePrefix,
            title = viewState.titleSuffix,
            parentTestTag = parentTestTag
        )
        drawScoreBoardScoresView(
            modifier = Modifier.padding(end =  AppTheme.spacing.medium),
            scores = viewState.scoresColumn,
            isLive = viewState.isLive,
            parentTestTag = parentTestTag
        )
    }
}

@Composable
private fun drawCompetitorsView (
    modifier: Modifier = Modifier,
    titlePrefix: Boolean,
    titleSuffix: String,
    title: String,
    competitors:  ItemList<String>,
    parentTestTag: BetViewTag
) {
    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
    ) {
        Row (
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When titlePrefix is true the first header text uses the highlight color, otherwise
            // textPrimary; the style is label in both cases.
            val textColorPair = when (titlePrefix) {
                true -> AppTheme.typography.label to AppTheme.colors.highlight
                else -> AppTheme.typography.label to AppTheme.colors.textPrimary
            }

            // With SpaceBetween, titleSuffix sits at the start and title at the end. Both are
            // uppercased and cut to one ellipsized line. Both use the header child tag and differ
            // only by headerTitle versus headerSubtitle.
            Text(
                modifier = Modifier.testTag(
                    testTagOf(parentTestTag.child(BetViewTag.header()), BetViewTag.headerTitle())
                ),
                text = titleSuffix.uppercase(),
                style = textColorPair.first,
                color = textColorPair.second,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                modifier = Modifier.testTag(
                    testTagOf(parentTestTag.child(BetViewTag.header()), BetViewTag.headerSubtitle())
                ),
                text = title.uppercase(),
                style = AppTheme.typography.label,
                color = AppTheme.colors.textPrimary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }

        // Draws one text per competitor, tagged by its list index; an empty list leaves only the
        // header row.
        competitors.forEachIndexed { index, competitor ->
            Text(
                modifier = Modifier
                    .testTag(testTagOf(parentTestTag, BetViewTag.competitor(index)))
                    .fillMaxWidth()
                    .padding(end = AppTheme.spacing.medium),
                text = competitor,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textSecondary,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        }
    }
}

/**
 * scores is a list of columns, each a list of row strings; the column index and row index together
 * form each score's test tag.
 */
@Composable
private fun drawScoreBoardScoresView (
    modifier: Modifier = Modifier,
    scores: ItemList<ItemList<String>>,
    isLive: Boolean,
    parentTestTag: BetViewTag
) {
    Row (
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
        verticalAlignment = Alignment.Top
    ) {

        // Each column is at least 24dp wide and as wide as its minimum intrinsic content.
        // fillMaxWidth on the texts lets the centered values line up within that width.
        scores.forEachIndexed { index, column ->
            Column (
                modifier = Modifier.defaultMinSize(minWidth = 24.dp).width(IntrinsicSize.Min),
                verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.medium)
            ) {
                // PositionedItems supplies each value with its ItemScope and row index. Single and
                // Top entries use label with textPrimary; Middle and Bottom use body with
                // textSecondary.
                PositionedItems(column) { score, position, rowIndex ->
                    val textColorPair = when (position) {
                        ItemScope.Single, ItemScope.Top -> {
                            AppTheme.typography.label to AppTheme.colors.textPrimary
                        }
                        ItemScope.Middle, ItemScope.Bottom -> {
                            AppTheme.typography.body to AppTheme.colors.textSecondary
                        }
                    }
                    Text(
                        modifier = Modifier
                            .testTag(testTagOf(parentTestTag, BetViewTag.score(index, rowIndex)))
                            .fillMaxWidth(),
                        text = score,
                        // Live scores of the last column are highlighted, except the first row
                        color = when(isLive && scores.lastIndex == index && rowIndex != 0) {
                            // Example: with three columns and isLive true, rows 1 and up of column
                            // index 2 get the highlight color. Row 0 of that column and every row
                            // of columns 0 and 1 keep their scope color.
                            true -> AppTheme.colors.highlight
                            else -> textColorPair.second
                        },
                        textAlign = TextAlign.Center,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textColorPair.first
                    )

                }
            }
        }
    }
}

/**
 * Shows count placeholder rows, each holding two shimmering bars aligned to the end, with large
 * spacing between rows.
 */
@Composable
fun drawLoadingView(
    modifier: Modifier = Modifier,
    count : Int = 2,
    barHeights : ItemList<Dp> = itemListOf(
        48.dp, 96.dp
    )
) {
    Column (
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.large)
    ) {
        (0 until count).forEach { itemIndex ->
            val height = remember { mutableStateOf(barHeights.get(itemIndex % barHeights.size)) }
            // Widths come from barHeights, cycled by index: count 3 with the defaults gives 48, 96
            // and 48dp, and an empty barHeights makes the modulo throw ArithmeticException. The
            // last row uses placeholderSecondary and the rest placeholderPrimary, so count 1 gives
            // one secondary row and count 0 draws nothing.
            val color = when (itemIndex) {
                count - 1 -> {
                    AppTheme.colors.placeholderSecondary
                }
                else -> {
                    AppTheme.colors.placeholderPrimary
                }
            }
            Row (
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Both bars in a row share the same width from barHeights, a fixed 12dp height,
                // small vertical padding and a small rounded background.
                Spacer(
                    modifier = Modifier
                        .shimmer()
                        .padding(vertical = AppTheme.spacing.small)
                        .size(width = height.value, height = 12.dp)
                        .background(color, RoundedCornerShape(AppTheme.shapes.small))
                )
                Spacer(
                    modifier = Modifier
                        .shimmer()
                        .padding(vertical = AppTheme.spacing.small)
                        .size(width = height.value, height = 12.dp)
                        .background(color, RoundedCornerShape(AppTheme.shapes.small))
                )
            }
        }
    }
}
