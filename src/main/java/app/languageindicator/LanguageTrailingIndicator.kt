package app.languageindicator

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.AppImage
import app.image.ImageSource
import app.theme3.AppTheme

/**
 * The end of a language row: while the language is being changed a still progress ring (a running
 * animation would keep the frame clock busy), else the icon.
 */
@Composable
fun LanguageTrailingIndicator(isLoading: Boolean, icon: ImageSource, modifier: Modifier = Modifier) {
    if (isLoading) {
        CircularProgressIndicator(progress = { 0.75f }, modifier = modifier.size(24.dp), color = AppTheme.colors.primary, strokeWidth = 2.dp)
    } else {
        AppImage(modifier = modifier.size(24.dp), image = icon)
    }
}
