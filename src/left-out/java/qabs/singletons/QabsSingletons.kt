package qabs.singletons

import D.c_2
import androidx.compose.foundation.layout.i
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme
import components.Surface

/**
 * Identical to itemContentSecondary: both pass the theme background color's spacing into
 * Modifier.i for a Surface.
 */
object QabsSingletons {
    val itemContentPrimary: @Composable (c_2.() -> Unit) = {
        Surface(
            modifier = Modifier.i(
                AppTheme.getBackgroundColor().spacing
            )
        )
    }

    val itemContentSecondary: @Composable (c_2.() -> Unit) = {
        Surface(
            modifier = Modifier.i(
                AppTheme.getBackgroundColor().spacing
            )
        )
    }
}
