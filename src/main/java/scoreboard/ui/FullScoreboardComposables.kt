/*
 * Renders a loaded scoreboard as one row: a weighted column with the event title and competitor
 * names, followed by a horizontally scrolling list of score columns. The row's measured size is
 * kept in state, and its width, converted to dp, caps the score list at half the width left after
 * spacing. The score list starts at the index equal to the column count and scrolls there again
 * when the count changes, but only while the shared follow flag is set. ScoresVisibilityCollector
 * clears that flag during scrolls and sets it again once the list cannot scroll forward. Edge
 * fades are drawn over the list only on sides it can still scroll toward.
 */
package scoreboard.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlinx.collections.immutable.ImmutableList
import app.ui.modifier.shapedBackground
import scoreboard.ScoreboardState
import testtags.testTagWithChild as withPrefixedTestTag
import app.ui.ext.testTag
import app.theme3.AppTheme

/**
 * Title and names are each forced onto one ellipsized line, and each competitor gets a tag
 * carrying its position, e.g. score_competitor_0_name for the first.
 */
@Composable
private fun ExtendedCompetitorsColumn(
    modifier: Modifier = Modifier,
    eventTitle: String,
    competitors: ImmutableList<String>,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.content),
        horizontalAlignment = Alignment.Start,
        modifier = modifier
    ) {
        Text(
            modifier = Modifier.testTag("score_time"),
            text = eventTitle.uppercase(),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.header,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        competitors.forEachIndexed { index, competitor ->
            Text(
                text = competitor,
                modifier = Modifier.testTag("score_competitor_${index}_name"),
                color = AppTheme.colors.textAccent,
                style = AppTheme.typography.body,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

@Composable
fun FullScoreboardLoaded(
    modifier: Modifier = Modifier,
    description: ScoreboardState.Loaded,
) {
    // Holds the whole IntSize despite its name, and only its width is read below. It starts at
    // IntSize.Zero, and the write in onSizeChanged recomposes this function with the measured
    // value.
    val scoreboardHeight = remember { mutableStateOf(IntSize.Zero) }
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.content),
        verticalAlignment = Alignment.Top,
        modifier = modifier
            .testTag("full_scoreboard_loaded")
            .shapedBackground(AppTheme.colors.background, RoundedCornerShape(AppTheme.radius.container))
            .padding(AppTheme.spacing.content)
            .onSizeChanged { size -> scoreboardHeight.value = size }
    ) {
        // Weight 1f lets this column take whatever width the score list leaves. A null description
        // becomes an empty title.
        ExtendedCompetitorsColumn(
            modifier = Modifier.weight(1f).testTag("scores_description"),
            eventTitle = description.description ?: "",
            competitors = description.competitors,
        )
        // onSizeChanged sits after padding, so this is the width inside the padding. Example: a
        // 300dp width with 16dp spacing gives (300 - 16) / 2 = 142dp as the list's maximum width.
        val h = with(LocalDensity.current) { scoreboardHeight.value.width.toDp() }
        // The scores list takes at most half of the width left after the spacing.
        val fullScoreHeight = (h - AppTheme.spacing.content) / 2
        ScoresList(
            Modifier.widthIn(max = fullScoreHeight).testTag("scores_list"),
            description.scoreColumns,
        )
    }
}

/**
 * columnModifier is applied only to the title text, not to the column. Results are tagged
 * result_0, result_1 and so on under tagsPrefix.
 */
@Composable
private fun ScoreColumn(
    modifier: Modifier = Modifier,
    columnModifier: Modifier = Modifier,
    topic: String,
    results: ImmutableList<String>,
    scoreColor: Color,
    tagsPrefix: String,
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.content),
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
    ) {
        Text(
            text = topic.uppercase(),
            modifier = columnModifier.then(Modifier.withPrefixedTestTag(tagsPrefix, "title")),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.header,
        )
        results.forEachIndexed { index, result ->
            Text(
                text = result,
                modifier = Modifier.withPrefixedTestTag(tagsPrefix, "result_$index"),
                color = scoreColor,
                style = AppTheme.typography.body
            )
        }
    }
}

@Composable
private fun ScoresList(
    modifier: Modifier = Modifier,
    scoreColumns: ImmutableList<ScoreboardState.Loaded.ScoreColumn>,
) {
    // The initial index is the column count, matching the index the size-keyed effect below
    // scrolls to.
    val lazyListState = rememberLazyListState(scoreColumns.size)

    // derivedStateOf makes readers react only when the boolean flips, not on every scroll offset
    // change. Both fade flags are read at draw time below.
    val leadingFadeVisible = remember {
        derivedStateOf { lazyListState.canScrollBackward }
    }

    val trailingFadeVisible = remember {
        derivedStateOf { lazyListState.canScrollForward }
    }

    // Follow-the-end flag, shared with ScoresVisibilityCollector. The collector writes it, and the
    // size-keyed effect reads it.
    val scoreListVisible = remember {
        mutableStateOf(true)
    }

    // Keyed on the list state, so the collection runs for as long as that state is kept. Each
    // change of isScrollInProgress reaches the collector.
    LaunchedEffect(lazyListState) {
        snapshotFlow { lazyListState.isScrollInProgress }
            .collect(ScoresVisibilityCollector(lazyListState, scoreListVisible))
    }

    // Jumps to the last column when the number of columns changes, unless the user scrolled away.
    LaunchedEffect(scoreColumns.size) {
        if (scoreListVisible.value) {
            lazyListState.scrollToItem(
                scoreColumns.size,
            )
        }
    }

    // Captured here because the drawWithCache lambda is not composable and cannot read the theme
    // itself.
    val colors = AppTheme.colors

    LazyRow(
        modifier = modifier
            .drawWithCache {
                // Brushes live in the draw cache and are rebuilt only when the drawn size changes.
                // Both span the full width: the leading one goes from solid background at the left
                // edge to transparent at the right, and the trailing one mirrors it.
                val leadingFadeBrush = Brush.horizontalGradient(
                    colors = listOf(
                        colors.background,
                        colors.background.copy(alpha = 0.2f),
                        Color.Transparent,
                    ),
                    startX = 0f,
                    endX = size.width
                )
                val trailingFadeBrush = Brush.horizontalGradient(
                    colors = listOf(
                        Color.Transparent,
                        colors.background.copy(alpha = 0.2f),
                        colors.background,
                    ),
                    startX = 0f,
                    endX = size.width
                )
                // Content is drawn first so the gradients paint over the columns near the edges.
                this.onDrawWithContent {
                    drawContent()

                    if (leadingFadeVisible.value) {
                        drawRect(leadingFadeBrush)
                    }

                    if (trailingFadeVisible.value) {
                        drawRect(trailingFadeBrush)
                    }
                }
            },
        state = lazyListState,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.items),
        content = {
            itemsIndexed(scoreColumns) { index, scoreColumn ->
                val scoreColor = when (scoreColumn.type) {
                    // Main columns use the primary color and Live columns the accent color.
                    // Unknown shares the secondary color with Additional.
                    ScoreboardState.Loaded.ScoreColumn.ColumnType.Main -> colors.textPrimary
                    ScoreboardState.Loaded.ScoreColumn.ColumnType.Unknown,
                    ScoreboardState.Loaded.ScoreColumn.ColumnType.Additional -> colors.textSecondary
                    ScoreboardState.Loaded.ScoreColumn.ColumnType.Live -> colors.textAccent
                }
                // Each column is at least 24dp wide. Its tag prefix carries the list index, e.g.
                // scores_list_score_2 for the third column.
                ScoreColumn(
                    modifier = Modifier.defaultMinSize(minWidth = 24.dp),
                    topic = scoreColumn.title,
                    results = scoreColumn.scores,
                    scoreColor = scoreColor,
                    tagsPrefix = "scores_list_score_$index",
                )
            }
        }
    )
}
