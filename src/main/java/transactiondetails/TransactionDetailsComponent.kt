/*
 * Renders a transaction's details as one card of up to two rows: an optional reason row above a
 * payment-method row, split by an inset divider. TransactionDetailsContent decides which rows
 * exist and which corners each one rounds. TransactionItem lays out one row's icon, title and
 * value with ConstraintLayout, and contentPadding turns the two corner flags into a shape. All
 * rows and the divider share the same horizontal inset and surface colour, so the stacked pieces
 * read as a single card.
 */
package transactiondetails

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ChainStyle
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import app.bounty.error.DividerBounty
import app.ui.ext.testTag
import app.theme3.AppTheme

/**
 * Test tags are built from blockTestTag, so with "details" the reason row's title gets
 * "details_item_reason_text_title".
 */
@Composable
fun TransactionDetailsContent(transactionDetails: TransactionDetailsData, blockTestTag: String) {
    // The reason row and its divider appear only when reasonItem is non-null; that row then rounds
    // the card's top corners and keeps its bottom square to join the row below.
    transactionDetails.reasonItem?.let { reason ->
        TransactionItem(
            item = reason,
            padding = contentPadding(
                AppTheme.corners.card,
                shouldAddTopPadding = true,
                shouldAddBottomPadding = false
            ),
            "${blockTestTag}_item_reason",
            iconRes = AppTheme.icons.reason
        )
        // The Box repeats the rows' horizontal inset and surface background so the divider sits
        // inside the card rather than across the full width, further indented by medium spacing at
        // the start.
        Box(
            Modifier
                .padding(horizontal = AppTheme.spacing.large)
                .fillMaxWidth()
                .background(AppTheme.colors.surface),
            content = {
                DividerBounty(
                    modifier = Modifier
                        .padding(start = AppTheme.spacing.medium)
                        .fillMaxWidth(),
                    color = AppTheme.colors.divider
                )
            }
        )
    }
    // The payment row always rounds its bottom corners and rounds its top only when there is no
    // reason row, so on its own it is rounded on all four corners.
    TransactionItem(
        item = transactionDetails.paymentTypeItem,
        padding = contentPadding(
            AppTheme.corners.card,
            transactionDetails.reasonItem == null,
            shouldAddBottomPadding = true
        ),
        "${blockTestTag}_item_payment_method",
        iconRes = AppTheme.icons.paymentMethod
    )
}

@Composable
private fun TransactionItem(
    item: TransactionDetailsItem,
    padding: RoundedCornerShape,
    testTag: String,
    @DrawableRes iconRes: Int
) {
    // Modifier order matters: the outer padding insets the card, the background is drawn with the
    // given shape inside that inset, and the inner padding then keeps content off the card's
    // edges.
    ConstraintLayout(
        modifier = Modifier
            .padding(horizontal = AppTheme.spacing.large)
            .fillMaxWidth()
            .background(AppTheme.colors.surface, padding)
            .padding(
                start = AppTheme.spacing.medium,
                top = AppTheme.spacing.small,
                end = AppTheme.spacing.small,
                bottom = AppTheme.spacing.small
            )
    ) {
        val (icon, title, subtitle) = createRefs()
        Icon(
            imageVector = ImageVector.vectorResource(id = iconRes),
            contentDescription = null, // decorative element
            modifier = Modifier
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    // The icon is anchored between the title's bottom and the subtitle's top,
                    // which centres it on the seam between the two text lines.
                    top.linkTo(title.bottom)
                    bottom.linkTo(subtitle.top)
                }
                .testTag("${testTag}_icon"),
            tint = AppTheme.colors.icon
        )
        val (titleStartMargin, titleBottomMargin) = AppTheme.spacing.medium to AppTheme.spacing.extraSmall
        Text(
            text = item.title,
            modifier = Modifier
                .constrainAs(title) {
                    top.linkTo(parent.top)
                    start.linkTo(icon.end, margin = titleStartMargin)
                    bottom.linkTo(subtitle.top, margin = titleBottomMargin)
                    end.linkTo(parent.end)
                    // Filling to constraints bounds the text between the icon and the parent's
                    // end, so long text stays within the row instead of overlapping.
                    width = Dimension.fillToConstraints
                }
                .testTag("${testTag}_text_title"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
        val (subtitleStartMargin, subtitleTopMargin) = AppTheme.spacing.medium to AppTheme.spacing.extraSmall
        Text(
            text = item.value,
            modifier = Modifier
                .constrainAs(subtitle) {
                    top.linkTo(parent.top, margin = subtitleTopMargin)
                    start.linkTo(icon.end, margin = subtitleStartMargin)
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                    width = Dimension.fillToConstraints
                }
                .testTag("${testTag}_text_subtitle"),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption
        )
        // The packed chain keeps title and subtitle together as one group instead of spreading
        // them over the row's height.
        createVerticalChain(title, subtitle, chainStyle = ChainStyle.Packed)
    }
}

// Rounds the top corners and/or the bottom corners of an item's background.
private fun contentPadding(
    horizontalPadding: Dp,
    shouldAddTopPadding: Boolean,
    shouldAddBottomPadding: Boolean
) = RoundedCornerShape(
    topStart = if (shouldAddTopPadding) horizontalPadding else 0.dp,
    topEnd = if (shouldAddTopPadding) horizontalPadding else 0.dp,
    bottomEnd = if (shouldAddBottomPadding) horizontalPadding else 0.dp,
    bottomStart = if (shouldAddBottomPadding) horizontalPadding else 0.dp
)
