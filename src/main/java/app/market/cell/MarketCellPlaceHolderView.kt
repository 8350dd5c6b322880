/*
 * Draws a placeholder market cell as a box holding a centered column filled with the theme's
 * placeholder color and rounded shape. The column shows the placeholder as one line of text, and
 * the optional tag is combined with "place_holder" to tag that text for tests.
 */
package app.market.cell

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import app.theme3.AppTheme
import app.ui.model.ListItem
import app.ui.ext.testTagWithChild
import app.ui.modifier.shapedBackground

@Composable
fun MarketCellPlaceHolderView(
    modifier: Modifier = Modifier,
    description: ListItem.Placeholder,
    tag: String?,
) = Box(modifier) {
    Column(
        Modifier
            .shapedBackground(AppTheme.colors.placeholder, RoundedCornerShape(AppTheme.shapes.placeholder))
            .fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Only the placeholder's symbol is shown here.
        MarketPlaceHolderValueContent(description.symbol, tag)
    }
}

/**
 * One line with an ellipsis keeps a long symbol from wrapping past the cell's bounds.
 */
@Composable
private fun MarketPlaceHolderValueContent(
    text: String,
    tag: String?,
) = Text(
    text, Modifier.testTagWithChild(tag, "place_holder"),
    color = AppTheme.colors.placeholderText,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1,
    style = AppTheme.typography.placeholder
)
