package shape

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Shape
import app.theme3.AppTheme

/** The theme's usual rounded shape, for placeholders that stand where an image will be. */
@Composable
fun defaultShape(): Shape = RoundedCornerShape(AppTheme.radii.small)
