/*
 * Draws a loader icon that spins without end. An Animatable runs toward 360 in one-second eased
 * cycles, restarting each time. On every frame its callback writes a value derived from the
 * animation into progress state. The icon reads progress as its rotation angle, so the whole
 * rotation is driven from that callback.
 */
package app.bounty.error

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import math.MathUtils
import app.theme3.AppTheme

@Composable
fun LoadingViewBounty(
    modifier: Modifier = Modifier,
    @DrawableRes resId: Int = AppTheme.icons.loader,
    color: Color = AppTheme.colors.loaderTint,
    size: Dp = 30.dp
) {
    // Float state, so each write in the animation block recomposes the icon at the new angle; it
    // starts at 0.
    var progress by remember { mutableFloatStateOf(0f) }
    val animatable = remember { Animatable(progress) }
    // Keyed on Unit, the effect starts once when the composable enters and is not relaunched on
    // recomposition.
    LaunchedEffect(Unit) {
        // The target is computed once at launch: progress is still 0, so it is 360f - 0 = 360. The
        // easing starts slow, speeds through the middle and slows at the end of each turn.
        animatable.animateTo(
            360f - progress,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 1_000,
                    easing = CubicBezierEasing(0.59f, 0.0f, 0.66f, 1.0f)
                ),
                repeatMode = RepeatMode.Restart
            ),
            block = {
                progress = MathUtils.toRotation(this.value)
            }
        )
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(resId),
            contentDescription = "",
            modifier = Modifier.size(size).rotate(progress),
            tint = color
        )
    }

}
