package bravotra

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import app.bounty.listcell.ListCellLeadingIcon
import app.theme3.AppTheme
import bounty.progress.ProgressBar
import bounty.progress.ProgressBarEntity
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinTrailWidget.TrailState

/**
 * The bonus row of the wagering widget: its image, title and subtitle on [backgroundArgb]. The
 * corners under it stay square when the progress follows ([hideProgress] false).
 */
@Composable
internal fun BonusContent(
    bonus: TrailState.Loaded.Bonus,
    backgroundArgb: Color,
    hideProgress: Boolean,
    showIcon: Boolean,
) {
    val radius = AppTheme.shapes.cornerRadius
    val shape = if (hideProgress) RoundedCornerShape(radius) else RoundedCornerShape(topStart = radius, topEnd = radius)
    Row(
        Modifier
            .fillMaxWidth()
            .background(backgroundArgb, shape)
            .padding(vertical = AppTheme.spacing.verticalPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val icon = bonus.leadingIcon
        if (showIcon && icon != null) ListCellLeadingIcon(icon)
        Column(
            Modifier
                .weight(1f)
                .padding(horizontal = AppTheme.spacing.horizontalPadding),
        ) {
            bonus.title?.let {
                Text(it, style = AppTheme.typography.bodySemibold, color = AppTheme.colors.textPrimary, maxLines = 2, overflow = TextOverflow.Ellipsis)
            }
            if (bonus.subTitle.isNotEmpty()) {
                Text(bonus.subTitle, style = AppTheme.typography.caption1, color = AppTheme.colors.textSecondary)
            }
        }
    }
}

/** The wagering progress: the percent, the amounts and the bar, on [backgroundArgb]. */
@Composable
internal fun ProgressContent(
    progress: TrailState.Loaded.Progress,
    backgroundArgb: Color,
) {
    ProgressBar(
        data = ProgressBarEntity(progress.leadingLabel, progress.trailingLabel, progress.progress),
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundArgb, RoundedCornerShape(bottomStart = AppTheme.shapes.cornerRadius, bottomEnd = AppTheme.shapes.cornerRadius))
            .padding(horizontal = AppTheme.spacing.horizontalPadding, vertical = AppTheme.spacing.verticalPadding),
        tag = "bravotra_bonus_widget",
    )
}

/**
 * The loaded wagering widget: [content] (the bonus) over [progress]. With [onClick] the whole
 * widget is the trail button that leads to the eligible games, a chevron ([hasChevron]) in
 * [trailButtonTextArgb] on [trailButtonBackgroundArgb] at its end. A transparent widget lets the
 * screen's background through around its parts. Nothing shows when there is neither part.
 */
@Composable
internal fun IntegratedJalmeLinWidgetLoaded(
    isTransparent: Boolean,
    hasChevron: Boolean,
    trailButtonTextArgb: Color,
    trailButtonBackgroundArgb: Color,
    trailButtonInnerPadding: PaddingValues,
    content: @Composable (() -> Unit)?,
    progress: @Composable (() -> Unit)?,
    onClick: (() -> Unit)?,
) {
    if (content == null && progress == null) return
    val shape = RoundedCornerShape(AppTheme.shapes.cornerRadius)
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = AppTheme.spacing.horizontal)
            .background(if (isTransparent) Color.Transparent else trailButtonBackgroundArgb, shape)
            .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.paddingXxxs)) {
            content?.invoke()
            progress?.invoke()
        }
        if (hasChevron) {
            Text(
                text = "›",
                modifier = Modifier
                    .background(trailButtonBackgroundArgb, shape)
                    .padding(trailButtonInnerPadding),
                color = trailButtonTextArgb,
                style = AppTheme.typography.title1Semibold,
            )
        }
    }
}
