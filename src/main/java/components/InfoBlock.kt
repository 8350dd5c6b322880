/*
 * Lays out a centred, tappable column with the optional icon above the text, padded and spaced by
 * the theme's content gap.
 */
package components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme
import coil.compose.AsyncImage

/**
 * A tappable block that shows an icon from [iconUrl], when there is one, above the text [value].
 */
@Composable
fun InfoBlock(
    modifier: Modifier = Modifier,
    iconUrl: String?,
    iconDescription: String?,
    value: String,
    onClick: () -> Unit,
) {
    // Clickable comes before padding, so the tap area and its ripple take in the padding too.
    Column(
        modifier = modifier.clickable(onClick = onClick).padding(AppTheme.spacing.contentGap),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppTheme.spacing.contentGap),
    ) {
        // With no URL no image is added, and spacedBy then puts no gap above the text.
        if (iconUrl != null) {
            AsyncImage(model = iconUrl, contentDescription = iconDescription, modifier = Modifier.size(48.dp))
        }
        Text(text = value, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
    }
}
