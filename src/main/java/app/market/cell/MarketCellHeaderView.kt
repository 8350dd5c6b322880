/*
 * Draws one header row of a list. It shows the header item's text centred inside a Box that takes
 * the caller's modifier, and styles it with the theme's header colour and typography.
 */
package app.market.cell

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.theme3.AppTheme
import app.ui.model.ListItem
import app.ui.ext.testTagWithChild

@Composable
fun MarketCellHeaderView(
    modifier: Modifier = Modifier,
    description: ListItem.Header,
    text: String?
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // The Text wraps to its own width so the Box can centre it, and text longer than two lines
        // ends in an ellipsis. The text parameter only feeds testTagWithChild, together with
        // "header", while the item's own text is what is shown.
        Text(
            modifier = Modifier
                .wrapContentWidth()
                .testTagWithChild(text, "header")
                .padding(horizontal = AppTheme.spacing.horizontal),
            text = description.text,
            color = AppTheme.colors.headerText,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = AppTheme.typography.header
        )
    }
}
