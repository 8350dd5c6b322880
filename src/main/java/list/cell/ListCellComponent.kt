/*
 * A Compose list-cell row with three slots: a leading icon, image or spacer; a center title that
 * takes all leftover width; and a trailing text-with-icon, button or spacer. The caller picks each
 * slot through appearance types, and the center is required while leading and trailing may be
 * null. The top and bottom corner pairs are rounded independently, so a cell can round only its
 * top, only its bottom, both or neither.
 */
package list.cell

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.bounty.listcell.ListCellLeadingIcon
import app.bounty.listcell.ListCellLeadingImage
import app.listcell.ListCellTrailingButton
import app.listcell.ListCellTrailingTextIcon
import app.theme3.AppTheme
import app.ui.listcell.ListCellCenterDefault
import app.ui.listcell.ListCellCenterDoubleMultiline
import app.ui.modifier.shapedBackground
import appearance.ComponentAppearance
import appearance.IconAppearance
import appearance.TitleAppearance

/**
 * A null or unmatched leading or trailing appearance falls back to a spacer of listCellSpacing
 * width, which keeps a gap at that edge.
 */
@Composable
fun ListCellComponent(
    modifier: Modifier = Modifier,
    isTopRounded: Boolean = false,
    isBottomRounded: Boolean = false,
    backgroundColor: Color = AppTheme.colors.background,
    leadingAppearance: IconAppearance? = null,
    centerContent: TitleAppearance,
    trailingAppearance: ComponentAppearance? = null
) {

    // A corner pair gets the theme's medium radius only when its flag is set. For example,
    // isTopRounded true and isBottomRounded false rounds the two top corners and leaves the bottom
    // square.
    val topRadius = when {
        isTopRounded -> AppTheme.radius.medium
        else -> 0.dp
    }
    val bottomRadius = when {
        isBottomRounded -> AppTheme.radius.medium
        else -> 0.dp
    }

    val shape = RoundedCornerShape(
        topStart = topRadius,
        topEnd = topRadius,
        bottomEnd = bottomRadius,
        bottomStart = bottomRadius
    )

    // defaultMinSize sets only a minimum height from the theme, so taller center content still
    // makes the row grow; children are centered vertically.
    Row(modifier = modifier
        .defaultMinSize(minHeight = AppTheme.dimensions.listCellMinHeight)
        .shapedBackground(color = backgroundColor, shape = shape),
        verticalAlignment = Alignment.CenterVertically) {

        // Leading Icon or Image or empty space
        when (leadingAppearance) {
            is IconAppearance.Icon -> {
                ListCellLeadingIcon(leadingAppearance.imageEntity)
            }

            is IconAppearance.Image -> {
                ListCellLeadingImage(leadingAppearance.imageEntity)
            }

            else -> {
                Spacer(modifier = Modifier
                    .width(AppTheme.dimensions.listCellSpacing))
            }
        }
        // Center: default or double multiline content
        when (centerContent) {
            is TitleAppearance.Default -> {
                // weight(1f) gives the center all the width left after the leading and trailing
                // slots, which pushes the trailing slot to the end edge.
                ListCellCenterDefault(
                    modifier = Modifier.weight(1f),
                    title = centerContent.title,
                    maxLines = centerContent.maxLines,
                    style = centerContent.style,
                    color = centerContent.color
                )
            }

            is TitleAppearance.DoubleMultiline -> {
                // The double-multiline variant passes separate line limits, styles and colors for
                // the title and the subtitle.
                ListCellCenterDoubleMultiline(
                    modifier = Modifier.weight(1f),
                    title = centerContent.title,
                    subtitle = centerContent.subTitle,
                    titleMaxLines = centerContent.titleMaxLines,
                    titleStyle = centerContent.titleStyle,
                    titleColor = centerContent.titleColor,
                    subtitleMaxLines = centerContent.subTitleMaxLines,
                    subtitleStyle = centerContent.subTitleStyle,
                    subtitleColor = centerContent.subTitleColor
                )
            }
        }
        // Trailing text with icon, button or empty space
        when (trailingAppearance) {
            is ComponentAppearance.TextIcon -> {
                ListCellTrailingTextIcon(
                    text = trailingAppearance.text,
                    icon = trailingAppearance.icon,
                    iconTint = trailingAppearance.iconTint,
                    iconShape = trailingAppearance.iconShape,
                    textStyle = trailingAppearance.textStyle,
                    textColor = trailingAppearance.textColor,
                    onClick = trailingAppearance.onClick
                )
            }

            is ComponentAppearance.Button -> {
                // The handler is wrapped in a new lambda that calls trailingAppearance.onClick
                // when the button is clicked.
                ListCellTrailingButton(
                    buttonEntity = trailingAppearance.buttonEntity,
                    onClick = { trailingAppearance.onClick() }
                )
            }

            else -> {
                // This is the same spacer as the leading fallback, so a cell without trailing
                // content keeps a gap at its end edge.
                Spacer(modifier = Modifier
                    .width(AppTheme.dimensions.listCellSpacing))
            }
        }
    }
}
