/*
 * Draws one title as a Material 3 Text that cuts off with an ellipsis after maxLines lines and
 * turns the packed ULong color into a Compose Color.
 */
package app.ui.listcell

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

@Composable
fun ListCellCenterDefault(
    modifier: Modifier = Modifier,
    title: String,
    maxLines: Int,
    titleStyle: TextStyle,
    color: ULong
) {
    // The caller's modifier goes straight to the Text, so all sizing comes from the caller, and
    // maxLines must be at least 1.
    Text(
        text = title,
        modifier = modifier,
        color = Color(color),
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = titleStyle,
    )
}
