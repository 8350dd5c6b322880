/*
 * Draws a rounded, tinted status chip for a transaction: an icon followed by the status text in
 * one row. The icon and background tint are chosen from the TransactionStatusItem subtype. All
 * test tags are built from blockTestTag with fixed suffixes for the row, the icon and the text.
 */
package transactiondetails

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import app.theme3.AppTheme
import app.ui.ext.testTag

@Composable
fun TransactionStatusContent(
    status: TransactionStatusItem,
    blockTestTag: String
) {
    // Destructures a Pair chosen by subtype. Approved gives the success icon with successTint,
    // Declined gives the failed icon with failedTint, and Pending gives the pending icon with
    // pendingTint.
    val (statusIcon, statusBackground) = when (status) {
        is TransactionStatusItem.Approved -> AppTheme.icons.success to AppTheme.colors.successTint
        is TransactionStatusItem.Declined -> AppTheme.icons.failed to AppTheme.colors.failedTint
        is TransactionStatusItem.Pending -> AppTheme.icons.pending to AppTheme.colors.pendingTint
    }

    // wrapContentWidth makes the chip only as wide as its icon and text. The background is drawn
    // before the padding, so the tint covers the padded area.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .background(statusBackground, RoundedCornerShape(AppTheme.radius.medium))
            .padding(
                AppTheme.dimens.spacing,
                AppTheme.dimens.spacing,
                AppTheme.dimens.spacingLarge,
                AppTheme.dimens.spacing
            )
            .testTag("${blockTestTag}_item_transaction_status"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // A null contentDescription marks the icon as decorative for accessibility, so the text
        // carries the meaning. The tint is iconPrimary for every status, so the background alone
        // shows the status colour.
        Icon(
            imageVector = ImageVector.vectorResource(statusIcon),
            contentDescription = null,
            tint = AppTheme.colors.iconPrimary,
            modifier = Modifier.testTag("${blockTestTag}_item_transaction_status_icon")
        )

        // The start padding sets the gap between the icon and the text.
        Text(
            text = status.text,
            color = AppTheme.colors.text,
            modifier = Modifier
                .wrapContentWidth()
                .padding(start = AppTheme.dimens.spacing)
                .testTag("${blockTestTag}_item_transaction_status_text"),
            style = AppTheme.typography.caption
        )
    }
}
