/*
 * Holds one shared composable lambda that, given an image loading state, draws a full-width error
 * placeholder when the state is Error and draws nothing for any other state.
 */
package app.gamecard

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.image.ImageState as ImageLoadingState

internal object GameCardSingletons {

    val lambda: @Composable AnimatedContentScope.(ImageLoadingState) -> Unit =
        { imageLoadingState ->
            if (imageLoadingState == ImageLoadingState.Error) {
                GameImageErrorPlaceholder(
                    modifier = Modifier.fillMaxWidth(),
                )
            }
        }
}
