package icons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.AppImage
import app.image.ImageSource

/** An [icon] of any source, a bundled icon or a remote picture. */
@Composable
fun Icon(modifier: Modifier = Modifier, icon: ImageSource) = AppImage(modifier = modifier, image = icon)
