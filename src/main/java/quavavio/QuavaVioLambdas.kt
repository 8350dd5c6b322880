/*
 * Holds two lazy-list item lambdas, and each one draws a horizontal gap as wide as the theme's
 * item spacing; their bodies are identical.
 */
package quavavio

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme3.AppTheme

object QuavaVioLambdas {
    /**
     * Because these are vals on an object, each lambda is created once and shared by every caller.
     */
    val sliderContentLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(AppTheme.dimens.itemSpacing))
    }

    val sliderAltContentLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.width(AppTheme.dimens.itemSpacing))
    }
}
