/*
 * Renders the loaded state of a bonus widget as list cells: a bonus row with an icon, a one- or
 * two-level title and an optional round trailing button, plus a progress bar row with labels. A
 * container composable stacks caller-supplied leading and trailing slots inside two nested rounded
 * panels. It puts a divider between the slots only when both are present. Corner rounding of the
 * outer panel follows the isFirst and isLast flags, so adjacent widgets in a list can join into
 * one visual group.
 */
package view

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import appearance.ComponentAppearance
import appearance.IconAppearance
import appearance.TitleAppearance
import app.bounty.error.DividerBounty
import list.cell.ListCellComponent
import app.ui.modifier.panelBackground
import pm.tech.block.integrated.bravotra_bonus_widget.JalmeLinWidget.TrailState
import progress.ProgressBar
import bounty.progress.ProgressBarEntity
import app.theme3.AppTheme

@Composable
internal fun BonusContent(
    modifier: Modifier = Modifier,
    bonus: TrailState.Loaded.Bonus,
    backgroundColor: Color,
    isFirst: Boolean,
    isLast: Boolean,
) {
    AppTheme.sizes.iconSize
    ListCellComponent(
        modifier = modifier,
        isFirst = isFirst,
        isLast = isLast,
        backgroundColor = backgroundColor,
        leadingContent = IconAppearance.Image(
            image = bonus.leadingIcon,
        ),
        titleContent = if (!bonus.subTitle.isNullOrEmpty()) {
            // A non-empty subTitle is shown as the prominent first line in title style, and the
            // bonus title moves below it in secondary body style; each line is capped at two
            // lines.
            TitleAppearance.DoubleMultiline(
                title = bonus.subTitle,
                titleMaxLines = 2,
                titleStyle = AppTheme.typography.title,
                titleColor = AppTheme.colors.textPrimary,
                subTitle = bonus.title,
                subTitleMaxLines = 2,
                subTitleStyle = AppTheme.typography.body,
                subTitleColor = AppTheme.colors.textSecondary,
            )
        } else {
            // Reached when subTitle is null or empty, so the bonus title alone is shown in
            // secondary body style.
            TitleAppearance.Default(
                title = bonus.title,
                maxLines = 2,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textSecondary,
            )
        },
        trailingContent = if (bonus.isTrailingButtonVisible) {
            // The visible trailing button is a circular text-icon sized by the theme button width.
            ComponentAppearance.TextIcon(
                description = "",
                width = AppTheme.sizes.buttonWidth,
                containerColor = AppTheme.colors.buttonBackground,
                shape = CircleShape,
                style = AppTheme.typography.body,
                color = AppTheme.colors.textSecondary,
            )
        } else {
            // Passing null leaves the cell's trailing slot empty instead of reserving space for a
            // hidden button.
            null
        },
    )
}

/**
 * The outer column paints the container colour with corners chosen by isFirst and isLast. The
 * inner box is inset by paddingValues and always rounds all corners of the content colour. Because
 * clickable is chained after padding, only the inner panel reacts to taps, not the padded margin.
 */
@Composable
internal fun IntegratedJalmeLinWidgetLoaded(
    isFirst: Boolean,
    isLast: Boolean,
    containerColor: Color,
    contentColor: Color,
    paddingValues: PaddingValues,
    leadingContent: (@Composable () -> Unit)?,
    trailingContent: (@Composable () -> Unit)?,
    clickContainer: (() -> Unit)?,
) {
    // Nothing to show without any content.
    if (trailingContent == null && leadingContent == null) {
        return
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .panelBackground(containerColor, AppTheme.radii.container, isFirst, isLast),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.Top,
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier
                .padding(paddingValues)
                .panelBackground(contentColor, AppTheme.radii.content, true, true)
                .then(
                    if (clickContainer != null) {
                        // Chained after padding and background, so the ripple and hit area match
                        // the rounded content panel.
                        Modifier.clickable { clickContainer() }
                    } else {
                        // The empty Modifier keeps the chain unchanged when no click handler is
                        // given.
                        Modifier
                    }
                ),
        ) {
            Column(
                modifier = Modifier,
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                leadingContent?.invoke()

                // With a single slot there is nothing to separate, so the divider appears only
                // between two present slots and starts at the theme inset.
                if (leadingContent != null && trailingContent != null) {
                    DividerBounty(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = AppTheme.spacing.inset),
                        color = AppTheme.colors.divider,
                    )
                }

                trailingContent?.invoke()
            }
        }
    }
}

/**
 * The background is appended after the caller's modifier, so any padding the caller sets stays
 * outside the coloured area.
 */
@Composable
internal fun ProgressContent(
    modifier: Modifier = Modifier,
    progress: TrailState.Loaded.Progress,
    backgroundColor: Color,
) {
    // Label and progress values are passed unchanged into the bar's data entity, and a fixed test
    // tag prefix identifies its parts in UI tests.
    ProgressBar(
        modifier = modifier.then(Modifier.background(backgroundColor)),
        data = ProgressBarEntity(
            leadingText = progress.leadingLabel,
            progress = progress.progress,
            trailingText = progress.trailingLabel,
        ),
        testTagPrefix = "bravotra_bonus_widget",
    )
}
