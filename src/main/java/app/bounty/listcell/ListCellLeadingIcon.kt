/*
 * Draws a list cell's leading icon through ImageBounty. Both paddings wrap the 24dp size, so the
 * icon's slot is 24dp plus twice the theme's horizontal padding wide, and 24dp plus twice its
 * vertical padding tall.
 */
package app.bounty.listcell

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.ImageSource
import app.theme3.AppTheme
import app.image.ImageBounty

/**
 * The 24dp leading icon of a list cell, padded like [ListCellLeadingImage].
 */
@Composable
fun ListCellLeadingIcon(imageSource: ImageSource) {
    ImageBounty(
        modifier = Modifier
            .padding(vertical = AppTheme.spacing.verticalPadding)
            .padding(horizontal = AppTheme.spacing.horizontalPadding)
            .size(24.dp),
        source = imageSource,
    )
}
