package compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import app.ui.modifier.shapedBackground
import androidx.compose.ui.graphics.RectangleShape

/** What an image shows while it loads: a plain placeholder. */
@Composable
fun Loading() {
    Spacer(Modifier.fillMaxSize().shapedBackground(AppTheme.colors.placeholder, RectangleShape))
}

/** What an image shows when it does not load: the same plain placeholder. */
@Composable
fun Error() {
    Loading()
}
