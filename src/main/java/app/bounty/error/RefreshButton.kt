/*
 * Draws a refresh icon that spins while a refresh runs and settles when it stops. The public
 * function remembers the mode from the previous composition and passes it to the private body
 * along with the current mode, so the body can tell that Refresh has just turned into Idle. The
 * body drives three animations from the mode: a rotation run by a coroutine keyed on the mode, a
 * short dimming on the Refresh-to-Idle change, and a tint that fades to half opacity while
 * refreshing. The rotation is copied into a plain angle state, which the icon's rotate modifier
 * reads.
 */
package app.bounty.error

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Icon
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import app.theme3.AppTheme
import app.ui.ext.testTag
import kotlin.math.truncate

/**
 * Pass Refresh while work runs and Idle otherwise; taps reach onClick in either mode.
 */
@Composable
fun RefreshButton(
    modifier: Modifier = Modifier,
    state: RefreshMode = RefreshMode.Idle,
    onClick: () -> Unit = {},
) {
    // State of the previous composition, used to detect the Refresh -> Idle transition
    var previousState by remember { mutableStateOf(RefreshMode.Idle) }
    RefreshButtonBody(
        modifier = modifier,
        state = state,
        previousState = previousState,
        onClick = onClick,
    )
    // This runs after the body call, so the body still sees the old mode during this composition;
    // moving it above the call would make previousState equal state, and the dimming would never
    // start.
    previousState = state
}

@Composable
private fun RefreshButtonBody(
    modifier: Modifier,
    state: RefreshMode,
    previousState: RefreshMode?,
    onClick: () -> Unit,
) {
    // Whole-degree copy of the rotation, updated on each animation frame by the block below; it
    // also sets the target when a new refresh starts.
    var angle by remember { mutableFloatStateOf(0f) }
    val animatedRotate = remember { Animatable(angle) }

    LaunchedEffect(state) {
        // The effect restarts on every mode change and cancels the running animateTo, so the
        // endless spin stops and the Idle branch animates from the current value back to 0.
        animatedRotate.animateTo(
            targetValue = when (state) {
                // The target is one turn minus the last angle, so an angle of 0 gives 360; with
                // Restart, each 600 ms cycle jumps back to the start value.
                RefreshMode.Refresh -> -angle + 360
                RefreshMode.Idle -> 0f
            },
            animationSpec = when (state) {
                RefreshMode.Refresh -> infiniteRepeatable(
                    animation = tween(
                        durationMillis = 600,
                        delayMillis = 0,
                        easing = CubicBezierEasing(0.59f, 0.00f, 0.66f, 1.00f)
                    ),
                    repeatMode = RepeatMode.Restart
                )
                RefreshMode.Idle -> tween(
                    durationMillis = 600,
                    delayMillis = 0,
                    easing = CubicBezierEasing(0.59f, 0.00f, 0.66f, 1.00f)
                )
            },
            block = {
                angle = truncate(value)
            }
        )
    }

    // Recomputed on each mode change and true only for Refresh to Idle; the finished listener
    // clears it, so alpha drops to 0.4 over 600 ms and then climbs back to 1 over another 600 ms.
    var animationEnd by remember(state) { mutableStateOf(previousState == RefreshMode.Refresh && state == RefreshMode.Idle) }

    val animatedAlpha by animateFloatAsState(
        targetValue = if (animationEnd) 0.4f else 1f,
        animationSpec = tween(
            durationMillis = 600,
            easing = FastOutSlowInEasing,
        ),
        finishedListener = {
            animationEnd = false
        }
    )

    val contentColor = when (state) {
        RefreshMode.Refresh -> AppTheme.colors.iconPrimary.copy(alpha = 0.5f)
        RefreshMode.Idle -> AppTheme.colors.iconPrimary
    }
    // With the easing below, the tint starts changing after 50 ms when refreshing and after 500 ms
    // when returning to Idle.
    val contentColorAnimated by animateColorAsState(
        targetValue = contentColor,
        animationSpec = tween(
            durationMillis = when (state) {
                RefreshMode.Refresh -> 100
                RefreshMode.Idle -> 1000
            },
            // Holds the start colour for the first half, then changes at double speed
            easing = { fraction ->
                if (fraction < 0.5f) 0f else (fraction - 0.5f) * 2
            }
        )
    )

    val painter = painterResource(AppTheme.icons.refresh)
    // The ripple is unbounded, so the press feedback is not clipped to the icon's bounds.
    Icon(
        modifier = modifier
            .rotate(angle)
            .alpha(animatedAlpha)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(bounded = false),
                onClick = onClick,
            )
            .testTag("refreshButton"),
        painter = painter,
        tint = contentColorAnimated,
        contentDescription = "",
    )
}
