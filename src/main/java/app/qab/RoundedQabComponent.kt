package app.qab

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import app.theme3.AppTheme
import app.ui.ext.testTag

/**
 * A quick-access button of a slider row: a rounded tile with an image above a one-line label. The
 * selected tile is outlined in the primary colour. Without text and image (a loading row) it draws
 * an empty tile of the same size and takes no clicks.
 */
@Composable
fun roundedQabComponent(
    modifier: Modifier = Modifier,
    text: String? = null,
    imageData: ImageSource? = null,
    selected: Boolean = false,
    key: String? = null,
    onClick: (() -> Unit)? = null,
) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = modifier
            .width(64.dp)
            .let { if (key != null) it.testTag(key) else it }
            .clip(shape)
            .let { if (onClick != null) it.clickable(onClick = onClick) else it },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(shape)
                .background(AppTheme.colors.surfaceVariant)
                .let { if (selected) it.border(2.dp, AppTheme.colors.primary, shape) else it },
            contentAlignment = Alignment.Center,
        ) {
            if (imageData != null) {
                ImageBounty(modifier = Modifier.size(28.dp), source = imageData)
            }
        }
        if (text != null) {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = 2.dp),
                style = AppTheme.typography.caption1,
                color = if (selected) AppTheme.colors.textPrimary else AppTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
            )
        }
    }
}
