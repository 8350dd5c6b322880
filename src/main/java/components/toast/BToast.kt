/*
 * Shows a toast that slides down from above its box, shows a message with an optional icon, and
 * later slides back up. BToast keeps a HIDDEN/VISIBLE state that drives an animated vertical
 * offset. A launched effect shows the toast on first composition and, when visible is true, hides
 * it after 3000 ms of unpressed time. A tap either calls onDismiss or hides the toast and then
 * runs action, and an upward drag hides it and runs action. All these paths check one shared flag
 * before calling action, so action is not run a second time for the same toast.
 */
package components.toast

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.ext.testTag
import app.theme3.AppTheme
import components.toast.JalmeLinWidgetViewModel.HIDDEN
import components.toast.JalmeLinWidgetViewModel.VISIBLE
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The hidden offset moves the toast 200 dp above its normal place, and the visible offset is its
 * resting place.
 */
private val HiddenOffset: Dp = -200.dp
private val VisibleOffset: Dp = 0.dp
/**
 * Despite its name, this value is used only as the toast body's minimum height.
 */
private val ToastPadding: Dp = 40.dp


@Composable
fun RegularToastContent(
    modifier: Modifier = Modifier,
    message: String,
    colors: ToastColors,
    icon: Int? = null,
) {

    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppTheme.spacing.small),
    ) {
        // The icon is a drawable resource id passed to painterResource, and a null value leaves
        // the row with only the text.
        icon?.let {
            // Only the icon is tinted with the toast colors, while the text always uses the
            // theme's primary text color.
            Icon(
                painter = painterResource(it),
                contentDescription = null,
                modifier = Modifier
                    .size(24.dp)
                    .testTag("toast_icon"),
                tint = colors.contentColor
            )
        }

        Text(
            text = message,
            modifier = Modifier.testTag("toast_message"),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body
        )
    }
}

/**
 * A toast that slides in and, when [visible] is true, hides itself after 3 seconds;
 * the timer is paused while the toast is pressed. [action] runs once after the toast is hidden.
 */
@Composable
fun BToast(
    modifier: Modifier = Modifier,
    message: String,
    colors: ToastColors,
    icon: Int? = null,
    visible: Boolean = true,
    action: () -> Unit = {},
    onDismiss: (() -> Unit)? = null
) {
    val scope = rememberCoroutineScope()
    var toastState by remember { mutableStateOf(HIDDEN) }


    // Showing waits 300 ms and then slides for 300 ms, so the toast settles about 600 ms after it
    // starts. Hiding starts at once and takes 300 ms, which matches the delay(300) each path waits
    // before running action.
    val offset by androidx.compose.animation.core.animateDpAsState(
        targetValue = if (toastState == HIDDEN) HiddenOffset else VisibleOffset,
        animationSpec = tween(
            durationMillis = 300,
            delayMillis = if (toastState == HIDDEN) 0 else 300
        )
    )

    // The same source is given to combinedClickable, so a press on the toast shows up in
    // isPressed, which the auto-hide loop reads.
    val interactionSource = remember { MutableInteractionSource() }
    val isPressed by interactionSource.collectIsPressedAsState()
    var isActionExecuted by remember { mutableStateOf(false) }
    // The effect and the pointerInput block are keyed on Unit and outlive recompositions, so they
    // read the callbacks through these holders to get the newest lambdas.
    val currentAction by rememberUpdatedState(action)
    val currentOnDismiss by rememberUpdatedState(onDismiss)

    Box(
        modifier = modifier
            .fillMaxSize()
            .offset(y = offset)
            .padding(
                horizontal = AppTheme.spacing.medium,
                vertical = AppTheme.spacing.large
            )
    ) {
        val toastShape = RoundedCornerShape(AppTheme.radius.medium)
        RegularToastContent(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = ToastPadding)
                .shadow(
                    elevation = AppTheme.spacing.small,
                    shape = toastShape,
                )
                .clip(toastShape)
                .background(colors.containerColor)
                .combinedClickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onLongClick = {},
                    onClick = {
                        if (currentOnDismiss != null) {
                            currentOnDismiss?.invoke()
                        } else {
                            // When no onDismiss is given, the tap hides the toast, waits out the
                            // 300 ms hide animation, and only then runs action.
                            scope.launch {
                                toastState = HIDDEN
                                scope.launch {
                                    delay(300)
                                    if (!isActionExecuted) {
                                        isActionExecuted = true
                                        currentAction()
                                    }
                                }
                            }
                        }
                    }
                )
                .pointerInput(Unit) {
                    // The check runs on every drag event, so any step that moves more than 3
                    // pixels upward hides the toast. A drag that sends several such events
                    // launches several coroutines, but the flag lets only the first one call
                    // action.
                    detectDragGestures { change, dragAmount ->
                        change.consume()
                        // Dragging upwards dismisses the toast.
                        if (dragAmount.y < -3f) {
                            toastState = HIDDEN
                            scope.launch {
                                delay(300)
                                if (!isActionExecuted) {
                                    isActionExecuted = true
                                    currentAction()
                                }
                            }
                        }
                    }
                }
                .padding(AppTheme.spacing.small),
            message = message,
            colors = colors,
            icon = icon,
        )
    }

    // Keyed on Unit, so this runs once when the toast enters composition, and a later change to
    // visible does not restart it. With visible false, the toast stays shown until it is tapped or
    // dragged.
    LaunchedEffect(Unit) {
        toastState = VISIBLE
        if (!visible) return@LaunchedEffect

        var elapsedTime = 0L
        val intervalTime = 100L
        val targetTime = 3000L


        // Time is counted in 100 ms ticks that are skipped while the toast is pressed. For
        // example, holding it for 1 s before release delays hiding to about 4 s.
        while (elapsedTime < targetTime) {
            delay(intervalTime)

            if (!isPressed) {
                elapsedTime += intervalTime
            }
        }

        toastState = HIDDEN
        delay(300)
        if (!isActionExecuted) {
            isActionExecuted = true
            currentAction()
        }
    }
}
