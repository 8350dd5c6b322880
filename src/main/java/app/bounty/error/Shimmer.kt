/*
 * Adds a shimmer modifier built on the compose-shimmer library with one fixed theme. A white,
 * nearly clear, white gradient is blended SrcAtop over the content, so only drawn pixels shimmer.
 * It sweeps every 1200 ms after a 200 ms delay, is 250 dp wide, and is measured against the view's
 * own bounds.
 */
package app.bounty.error

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.ShimmerBounds
import com.valentinilk.shimmer.ShimmerTheme
import com.valentinilk.shimmer.rememberShimmer
import com.valentinilk.shimmer.shimmer
import kotlin.random.Random

/**
 * Maps a uniform draw in [0, 1) linearly onto [from, to); for example, a draw of 0.5 with from = 0
 * and to = 10 gives 5.
 */
private fun randomBetween(from: Float, to: Float): Float {
    return Random.nextFloat() * (to - from) + from
}

/**
 * The default offset is remembered, so each call site keeps one random rotation, between 1e-8 and
 * 1e-4, across recompositions. The stops 0, 0.4995 and 1 pair with the three colors: opaque at
 * both ends and 0.1 alpha just before the middle.
 */
@Composable
fun Modifier.shimmer(
    initialOffset: Float = remember { randomBetween(0.00000001f, 0.0001f) },
): Modifier = shimmer(
    customShimmer = rememberShimmer(
        shimmerBounds = ShimmerBounds.View,
        theme = ShimmerTheme(
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1200,
                    delayMillis = 200,
                ),
                repeatMode = RepeatMode.Restart
            ),
            blendMode = BlendMode.SrcAtop,
            rotation = initialOffset,
            shaderColors = listOf(
                Color.White.copy(alpha = 1f),
                Color.White.copy(alpha = 0.1f),
                Color.White.copy(alpha = 1f)
            ),
            shaderColorStops = listOf(
                0f.coerceIn(0f, 1f),
                0.4995f.coerceIn(0f, 1f),
                1f.coerceIn(0f, 1f)
            ),
            shimmerWidth = 250.dp
        )
    )
)
