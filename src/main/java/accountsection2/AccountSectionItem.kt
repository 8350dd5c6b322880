/*
 * Builds the account-section rows of a list in Compose. AccountSectionItem is the outer wrapper.
 * It paints a full-width band and insets a surface-colored column whose corners come from
 * iconPadding. It then optionally draws a divider and composes the given content.
 * AccountItemRowContent and AccountItemToggleContent are content bodies that can be passed to it:
 * one is a clickable row with optional leading and trailing icons, the other a title and subtitle
 * beside a switch. Every child derives its test tag by adding a suffix to the passed testTag, so
 * UI tests depend on those suffixes.
 */
package accountsection2

import app.bounty.error.DividerBounty
import app.image.ImageBounty
import app.image.ImageSource
import app.ui.ext.testTag
import bounty.switcher.SwitchBounty
import app.theme3.AppTheme
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.compose.material.Text

@Composable
private fun ItemIcon(modifier: Modifier, icon: ImageSource.Icon?) {
    // The Box keeps its modifier's padding and constraints even when icon is null, so layout links
    // pointing at this slot still resolve to an empty box.
    Box(
        modifier = modifier
    ) {
        icon?.let {
            Image(Modifier, it)
        }
    }
}
@Composable
private fun Image(modifier: Modifier, icon: ImageSource.Icon) {
    ImageBounty(modifier, icon)
}
// Top corners are rounded for a compact item, bottom corners for a trailing compact one.
private fun iconPadding(
    padding: Dp,
    compact: Boolean,
    trailingCompact: Boolean
): RoundedCornerShape {
    // Example: compact = true, trailingCompact = false, padding = 8.dp gives 8.dp top corners and
    // 0.dp bottom corners; with both flags true all four corners are 8.dp.
    val topStart = if (compact) padding else 0.dp
    val topEnd = if (compact) padding else 0.dp
    val bottomEnd = if (trailingCompact) padding else 0.dp
    // Resolves to the same value as bottomEnd: padding when trailingCompact is true, otherwise
    // 0.dp.
    val bottomStart = if (trailingCompact.not()) 0.dp else padding

    return RoundedCornerShape(
        topStart = topStart,
        topEnd = topEnd,
        bottomEnd = bottomEnd,
        bottomStart = bottomStart
    )
}
@Composable
internal fun AccountSectionItem(
    testTag: String,
    compact: Boolean = false,
    trailingCompact: Boolean = false,
    content: @Composable () -> Unit,
) {
    // The band's background shows through the inner column's horizontal padding, so the surface
    // column looks inset on the background color.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppTheme.spacing.top)
            .background(AppTheme.colors.background)
    ) {
        val shape = iconPadding(AppTheme.corners.inner, compact, trailingCompact)
        // Modifier order matters: padding comes before clip and background, so the rounded shape
        // and surface color apply only to the inset area, not to the full width.
        Column(
            modifier = Modifier
                .padding(horizontal = AppTheme.spacing.horizontal)
                .fillMaxSize()
                .clip(shape)
                .background(AppTheme.colors.surface)
                .testTag(testTag)
        ) {
            // Non-compact items get a divider above their content, indented from the start edge.
            if (!compact) {
                DividerBounty(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = AppTheme.spacing.start)
                )
            }
            // Content is composed after the divider, inside the clipped surface column.
            content()
        }
    }

}
@Composable
internal fun AccountItemRowContent(
    title: String,
    testTag: String,
    leadingIcon: ImageSource.Icon?,
    trailingIcon: ImageSource.Icon?,
    onClick: () -> Unit
) {
    // The clickable covers the whole layout, so a tap anywhere, including on the icons, invokes
    // onClick.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() }
    ) {
        val leadingIconRef = createRef()
        // The second reference only closes the vertical chain below the title.
        val (titleRef, subtitleRef) = createRefs()
        val trailingIconRef = createRef()
        // Linking both top and bottom to the parent centers the leading icon vertically.
        ItemIcon(
            Modifier
                .wrapContentSize()
                .padding(AppTheme.spacing.start)
                .constrainAs(leadingIconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
                .testTag("${testTag}_leading_icon"),
            leadingIcon
        )
        // With fillToConstraints, the title's width spans from the leading icon's end to the
        // trailing icon's start, so long titles stop before the trailing icon.
        Text(
            text = title,
            style = AppTheme.typography.body,
            color = AppTheme.colors.onSurface,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(titleRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(subtitleRef.top)
                    start.linkTo(leadingIconRef.end)
                    end.linkTo(trailingIconRef.start)
                    width = Dimension.fillToConstraints
                }
                .testTag("${testTag}_text_title")
        )
        createVerticalChain(titleRef, subtitleRef, chainStyle = ChainStyle.Packed)
        // The trailing icon is pinned to the end edge and centered vertically; its padding applies
        // the horizontal spacing on all four sides.
        ItemIcon(
            Modifier
                .padding(AppTheme.spacing.horizontal)
                .constrainAs(trailingIconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .testTag("${testTag}_trailing_icon"),
            trailingIcon
        )
    }
}
@Composable
internal fun AccountItemToggleContent(
    title: String,
    subtitle: String,
    testTag: String,
    checked: Boolean,
    onClick: () -> Unit
) {
    // Padding comes before fillMaxSize, so the texts and switch sit inside the padded area.
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = AppTheme.spacing.start, vertical = AppTheme.spacing.end)
            .fillMaxSize()
    ) {
        val (titleRef, subtitleRef, switchRef) = createRefs()
        // The title ends at the switch's start, so long text wraps before it reaches the switch.
        Text(
            text = title,
            style = AppTheme.typography.body,
            color = AppTheme.colors.onSurface,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(titleRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(subtitleRef.top)
                    start.linkTo(parent.start)
                    end.linkTo(switchRef.start)
                    width = Dimension.fillToConstraints
                }
                .testTag("${testTag}_text_title")
        )
        // The subtitle shares the title's start and the switch boundary, so both lines stay
        // left-aligned in the same column.
        Text(
            text = subtitle,
            style = AppTheme.typography.caption,
            color = AppTheme.colors.onSurfaceVariant,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(subtitleRef) {
                    top.linkTo(titleRef.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(titleRef.start)
                    end.linkTo(switchRef.start)
                    width = Dimension.fillToConstraints
                }
                .testTag("${testTag}_text_value")
        )
        // The packed chain keeps title and subtitle together as one block, centered vertically
        // between the parent's top and bottom.
        createVerticalChain(titleRef, subtitleRef, chainStyle = ChainStyle.Packed)
        // onCheckedChange discards the new value and just calls onClick, so the caller must update
        // checked itself. The switch's modifier tag reuses the _trailing_icon suffix, while
        // switchTestTag gets _switch.
        SwitchBounty(
            checked = checked,
            onCheckedChange = { onClick() },
            modifier = Modifier
                .constrainAs(switchRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .testTag("${testTag}_trailing_icon"),
            switchTestTag = "${testTag}_switch",
            checkedBoxColor = AppTheme.colors.divider
        )
    }
}
