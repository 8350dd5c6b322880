/*
 * Draws a trailing icon that shows a progress indicator while selected and an image otherwise.
 * AnimatedContent watches the selected flag and cross-fades between the two states with a short
 * fade transition.
 */
package localisation.selection

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.ImageBounty
import app.image.ImageSource
import bounty.progress.ProgressIndicator

@Composable
fun TrailingIcon(
    selected: Boolean,
    trailingImageEntity: ImageSource,
    modifier: Modifier
) {
    // Each change of selected runs contentTransform, so the old content fades out while the new
    // one fades in.
    AnimatedContent(
        targetState = selected,
        transitionSpec = { contentTransform() },
        label = ""
    ) { isSelected ->
        if (isSelected) {
            // The 24 dp size is added to the caller's modifier only here; the image receives the
            // modifier unchanged.
            ProgressIndicator(
                modifier = modifier.size(24.dp),
            )
        } else {
            ImageBounty(modifier, trailingImageEntity)
        }
    }
}

/**
 * Both fades last 200 ms and run together, from and to full transparency.
 */
private fun AnimatedContentTransitionScope<Boolean>.contentTransform(): ContentTransform =
    fadeIn(
        animationSpec = tween(200),
        initialAlpha = 0f,
    ) togetherWith
        fadeOut(
            animationSpec = tween(200),
            targetAlpha = 0f,
        )
