/*
 * Draws one row of a balance info list from a BalanceItemView. BalanceInfoItem fixes the row
 * height, optionally draws an inset divider, and passes the item's title, value and two icons to
 * BalanceInfoItemContent. BalanceInfoItemContent arranges them in a ConstraintLayout and makes its
 * whole area clickable. ItemIcon wraps each icon slot, so both icon anchors always exist for the
 * texts to be constrained against.
 */
package balanceinfo.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.bounty.error.DividerBounty
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import app.ui.ext.testTag
import pm.tech.block.balance_info.BalanceInfoContract.BalanceInfoViewState.BalanceItemView

/**
 * Renders a single balance info list item: an optional top divider
 * followed by the item content.
 */
@Composable
fun BalanceInfoItem(
    item: BalanceItemView,
    backgroundColor: Color = AppTheme.colors.background,
    onClick: () -> Unit,
    itemTestName: String,
    hideDivider: Boolean = false,
    valueColor: Color
) {
    // The row height is fixed by listItemHeight, so the divider and the content share that height
    // rather than growing the row.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(AppTheme.spacing.listItemHeight)
            .background(color = backgroundColor)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(color = AppTheme.colors.surface)
        ) {
            // The divider sits inside the Column above the content, so when shown it takes part of
            // the fixed height and the content gets the rest.
            if (!hideDivider) {
                DividerBounty(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = AppTheme.spacing.medium)
                )
            }
            // leadingIcon is drawn in the end slot and startIcon in the start slot.
            BalanceInfoItemContent(
                title = item.title,
                leadingIcon = item.leadingIcon,
                startIcon = item.startIcon,
                value = item.value,
                itemTestName = itemTestName,
                onClick = onClick,
                valueColor = valueColor
            )
        }
    }
}

/** Lays out the start icon, the title above the value, and the end icon. */
@Composable
private fun BalanceInfoItemContent(
    title: String,
    leadingIcon: ImageSource.Icon?,
    startIcon: ImageSource.Icon? = null,
    value: String,
    itemTestName: String,
    onClick: () -> Unit,
    valueColor: Color
) {
    // clickable sits on the content only, so taps on the divider strip do not call onClick.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxSize()
            .clickable { onClick() }
            .testTag("balance_info_list_item_${itemTestName}")
    ) {
        val startIconRef = createRef()
        val (startText, endText) = createRefs()
        val endIconRef = createRef()

        // The start slot keeps its padding even when startIcon is null, so the texts still start
        // one small spacing on each side, twice small in total, from the parent start.
        ItemIcon(
            modifier = Modifier
                .wrapContentSize()
                .padding(AppTheme.spacing.small)
                .constrainAs(startIconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                }
                .testTag("balance_info_list_item_text_title_${itemTestName}"),
            icon = startIcon
        )
        // fillToConstraints stretches the title across the whole gap between the two icon slots.
        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(startText) {
                    top.linkTo(parent.top)
                    bottom.linkTo(endText.top)
                    start.linkTo(startIconRef.end)
                    end.linkTo(endIconRef.start)
                    width = Dimension.fillToConstraints
                }
                .testTag("balance_info_list_item_text_title_${itemTestName}"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        // The value is constrained between the same icon slots as the title, so both texts share
        // the same start and end edges.
        Text(
            text = value,
            modifier = Modifier
                .fillMaxWidth()
                .constrainAs(endText) {
                    top.linkTo(startText.bottom)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(startIconRef.end)
                    end.linkTo(endIconRef.start)
                    width = Dimension.fillToConstraints
                }
                .testTag("balance_info_list_item_text_title_${itemTestName}"),
            color = valueColor,
            style = AppTheme.typography.caption
        )
        // The links from title bottom to value top and back form this chain. Packed keeps the two
        // lines together and centres the pair vertically in the row.
        createVerticalChain(startText, endText, chainStyle = ChainStyle.Packed)
        // With no wrapContentSize, this slot is pinned to the parent end and centred vertically,
        // with xSmall padding around it.
        ItemIcon(
            modifier = Modifier
                .padding(AppTheme.spacing.xSmall)
                .constrainAs(endIconRef) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
                .testTag("balance_info_list_item_text_title_${itemTestName}"),
            icon = leadingIcon
        )
    }
}

/** Draws an optional icon. */
@Composable
private fun ItemIcon(
    modifier: Modifier,
    icon: ImageSource.Icon?
) {
    // The Box is emitted even when icon is null, so the constrained reference still exists and the
    // text links to it stay valid.
    Box(
        modifier = modifier
    ) {
        if (icon != null) {
            ImageBounty(source = icon)
        }
    }
}
