/*
 * Renders a card that shows an optional row of leading and trailing labels above a rounded linear
 * progress bar, both driven by one ProgressBarEntity. ProgressBarComponent animates the entity's
 * progress and lays out the card, and it delegates the label row to ProgressBarText.
 * ProgressBarText measures its own width after layout and uses that width to cap the leading label
 * at half the row, leaving the rest to the trailing label.
 */
package bounty.progress

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.ui.modifier.shapedBackground
import app.ui.ext.testTag
import app.ui.ext.testTag
import app.theme3.AppTheme
import androidx.compose.animation.core.FastOutSlowInEasing

@Composable
fun ProgressBarComponent(
    modifier: Modifier = Modifier,
    entity: ProgressBarEntity,
    testTag: String? = null,
) {
    // The target is clamped so the bar never drops below a sliver. Progress 0 draws as 0.01 and
    // 1.4 draws as 1. Each new value tweens from the current one over 300 ms.
    val animatedProgress by animateFloatAsState(
        targetValue = entity.progress.coerceIn(0.01f, 1f),
        animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing),
        label = "",
    )

    // The shaped background comes before the caller's modifier, and the card padding is applied
    // last, so the padding insets the content within the drawn background.
    Column(
        modifier = Modifier
            .testTag(testTag ?: "progress_bar")
            .wrapContentHeight()
            .shapedBackground(
                AppTheme.colors.container,
                RoundedCornerShape(AppTheme.shapes.cardCorner),
            )
            .then(modifier)
            .padding(AppTheme.spacing.cardPadding),
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.itemGap),
        horizontalAlignment = Alignment.Start,
    ) {
        // Produces nothing when both labels are empty, so the spacedBy gap then only affects the
        // bar alone.
        ProgressBarText(
            modifier = Modifier,
            leadingText = entity.leadingText,
            trailingText = entity.trailingText,
        )

        LinearProgressIndicator(
            progress = animatedProgress,
            modifier = Modifier
                .testTag("progress")
                .height(8.dp)
                .fillMaxWidth()
                .shapedBackground(AppTheme.colors.progressTrack, CircleShape),
            color = AppTheme.colors.progressIndicator,
            trackColor = AppTheme.colors.progressTrack,
            strokeCap = StrokeCap.Round,
        )
    }
}

@Composable
private fun ProgressBarText(
    modifier: Modifier,
    leadingText: String,
    trailingText: String,
) {
    // Keyed on both texts, so visibility is recomputed only when either label changes.
    val visible by remember(leadingText, trailingText) {
        mutableStateOf(leadingText.isNotEmpty() || trailingText.isNotEmpty())
    }
    if (visible) {
        // Starts at zero, so on the first pass the leading label's max width is 0 dp. The
        // onSizeChanged callback then stores the real width and triggers recomposition. For
        // example, 600 px at density 2 gives 300 dp, which caps the leading label at 150 dp.
        var layoutSize by remember { mutableStateOf(IntSize.Zero) }
        ConstraintLayout(
            modifier = Modifier
                .fillMaxWidth()
                .onSizeChanged { layoutSize = it }
                .then(modifier),
        ) {
            val (leadingRef, trailingRef) = createRefs()
            Text(
                text = leadingText,
                modifier = Modifier
                    .testTag("leading_text")
                    .constrainAs(leadingRef) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        // preferredWrapContent sizes the leading label to its text but still lets
                        // it shrink within its constraints, where it ellipsizes.
                        width = Dimension.preferredWrapContent
                    }
                    // The leading text takes at most half of the available width.
                    .widthIn(max = with(LocalDensity.current) { layoutSize.width.toDp() } * 0.5f),
                color = AppTheme.colors.primaryText,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.labelPrimary,
            )
            val itemGap = AppTheme.spacing.itemGap
            // Keyed on the theme gap, so the margin follows a theme change.
            val trailingMargin by remember(itemGap) { mutableStateOf(itemGap) }
            Text(
                text = trailingText,
                modifier = Modifier
                    .testTag("trailing_text")
                    .constrainAs(trailingRef) {
                        // Anchoring the start to the leading label's end and the end to the parent
                        // makes the trailing label take exactly the remaining width. It
                        // right-aligns short text and ellipsizes long text on one line.
                        start.linkTo(leadingRef.end, margin = trailingMargin)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        width = Dimension.fillToConstraints
                    },
                color = AppTheme.colors.secondaryText,
                textAlign = TextAlign.End,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.labelSecondary,
            )
        }
    }
}
