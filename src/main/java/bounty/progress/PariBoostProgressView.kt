/*
 * Draws a rounded boost progress bar whose fill animates toward the fraction in a ProgressValue,
 * with labels stacked over it in a Box. MinMax shows a min label at the start and a max label at
 * the end, while Max shows one centered label. A non-null tag yields per-child test tags with
 * fixed suffixes.
 */
package bounty.progress

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.modifier.shapedBackground
import app.ui.ext.testTag
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween

@Composable
fun PariBoostProgressView(
    modifier: Modifier = Modifier,
    pariBoostProgress: ProgressValue,
    tag: String? = null
) {
    // Each new target starts a 300 ms eased animation from the fraction now shown, so changes
    // slide rather than jump; Max always targets 1f.
    val animatedProgress = animateFloatAsState(
        targetValue = pariBoostProgress.value,
        tween(
            durationMillis = 300,
            easing = FastOutSlowInEasing
        ),
        label = ""
    )

    // The box height sets the bar thickness, and the circle-shaped surface background rounds the
    // track ends.
    Box(
        modifier = modifier.height(AppTheme.spacing.medium)
            .shapedBackground(AppTheme.colors.surface, CircleShape),
        contentAlignment = Alignment.TopStart
    ) {
        // The lambda lets the indicator read the animated fraction itself; its track matches the
        // box surface color, so only the fill stands out.
        LinearProgressIndicator(
            progress = { animatedProgress.value },
            modifier = Modifier
                .testTag(tag?.plus("_progress"))
                .fillMaxSize(),
            color = AppTheme.colors.primary,
            trackColor = AppTheme.colors.surface,
            strokeCap = StrokeCap.Round
        )

        when (pariBoostProgress) {
            is ProgressValue.MinMax -> {
                // Its primary background matches the fill color, so the label merges with the fill
                // at the bar's start; fillMaxHeight stretches it to the bar height.
                Text(
                    text = pariBoostProgress.min,
                    modifier = Modifier
                        .testTag(tag?.plus("_min_title"))
                        .align(Alignment.CenterStart)
                        .background(
                            AppTheme.colors.primary,
                            shape = RoundedCornerShape(AppTheme.spacing.medium / 2)
                        )
                        .fillMaxHeight()
                        .padding(
                            horizontal = AppTheme.spacing.medium
                        ),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurface,
                )

                // The surface-colored ArcOutline background covers the bar under the max label,
                // and its notched left edge gives that cover a curved inner end.
                Text(
                    text = pariBoostProgress.max,
                    modifier = Modifier
                        .testTag(tag?.plus("_max_title"))
                        .align(Alignment.CenterEnd)
                        .background(
                            AppTheme.colors.surface,
                            shape = ArcOutline()
                        )
                        .fillMaxHeight()
                        .padding(
                            horizontal = AppTheme.spacing.medium
                        ),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurfaceVariant,
                )
            }

            is ProgressValue.Max -> {
                // No background here, so the full bar shows around the centered label.
                Text(
                    text = pariBoostProgress.max,
                    modifier = Modifier
                        .testTag(tag?.plus("_full_title"))
                        .align(Alignment.Center),

                    style = AppTheme.typography.body,
                    color = AppTheme.colors.onSurface,
                )
            }
        }
    }
}
