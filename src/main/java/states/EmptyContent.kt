/*
 * Draws the empty state of a list as a column: a 40 dp icon in the theme's icon tint, then a title
 * and a message, each with centred text and fixed spacers between them. Colours and text styles
 * all come from AppTheme, so callers vary only the strings and the drawable.
 */
package states

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.theme3.AppTheme

/** What a list shows when it has nothing: an icon over a title and a message, centred. */
@Composable
fun EmptyContent(modifier: Modifier, title: String, message: String, @DrawableRes icon: Int) {
    // Filling the width lets the children centre on the whole row; a column that wraps its content
    // would centre them only against its widest child.
    Column(modifier = modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
        ImageBounty(Modifier.size(40.dp), icon, AppTheme.colors.iconTint)
        Spacer(Modifier.height(12.dp))
        Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title, textAlign = TextAlign.Center)
        Spacer(Modifier.height(4.dp))
        Text(text = message, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body, textAlign = TextAlign.Center)
    }
}
