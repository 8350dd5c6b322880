package progress

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme3.AppTheme

/**
 * A small spinner shown in place of an image while what it stands for is being prepared.
 */
@Composable
fun ImageBountyProgress(modifier: Modifier = Modifier) {
    CircularProgressIndicator(modifier = modifier.size(24.dp), color = AppTheme.colors.accent, strokeWidth = 2.dp)
}

/** The same spinner under the name the header views call. */
@Composable
fun ProgressBounty(modifier: Modifier = Modifier) = ImageBountyProgress(modifier)
