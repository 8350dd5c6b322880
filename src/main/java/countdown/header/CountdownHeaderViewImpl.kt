/*
 * Draws a countdown header in Compose: a coloured toolbar row with an optional back or close icon,
 * a centred title and a circular timer, followed by a divider. render stores the latest view state
 * in Compose state, and View reads it, so nothing is drawn until render has been called at least
 * once. Tapping the icon pushes a BackClick event through eventsDelegate, which also supplies the
 * EventSinkFactory members by delegation. The timer ring animates toward each new progress value
 * over the state's update interval and fades in once progress first exceeds zero.
 */
package countdown.header

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import app.bounty.error.DividerBounty
import app.component.MviView
import app.header.content.EventSinkFactory
import app.theme3.AppTheme
import app.ui.ext.testTag
import app.ui.header.HeaderWithStatusBar
import ui.DelegationMech
import ui.EventsDelegateFactory

/**
 * eventsDelegate is both the target of the push call made when the icon is tapped and, through
 * Kotlin delegation, the implementation of every EventSinkFactory member.
 */
internal class CountdownHeaderViewImpl(
    private val eventsDelegate: DelegationMech<CountdownHeaderContract.Event, CountdownHeaderContract.CountdownViewState> =
        EventsDelegateFactory.create()
) : MviView,
    CountdownHeaderContract, EventSinkFactory<CountdownHeaderContract.Event> by eventsDelegate {

    /**
     * Null until the first render call; because it is backed by mutableStateOf, each assignment in
     * render recomposes View.
     */
    private var state by mutableStateOf<CountdownHeaderContract.CountdownViewState?>(null)

    // Maps the header icon type to its drawable, if any.
    @Composable
    private fun resources(
        type: CountdownHeaderContract.CountdownViewState.HeaderIconType,
    ): Int? = when (type) {
        CountdownHeaderContract.CountdownViewState.HeaderIconType.BACK -> AppTheme.icons.back
        CountdownHeaderContract.CountdownViewState.HeaderIconType.CLOSE -> AppTheme.icons.close
        // A null result leaves Body's icon box empty but still sized, so the title keeps the same
        // position as when an icon is shown.
        CountdownHeaderContract.CountdownViewState.HeaderIconType.NONE -> null
    }

    @Suppress("FunctionName")
    @Composable
    private fun Body(
        modifier: Modifier = Modifier,
        title: String,
        @DrawableRes iconRes: Int?,
        onBack: () -> Unit,
        timer: @Composable RowScope.() -> Unit,
    ) {
        // The three children are a fixed-size icon box, a title that takes the remaining width,
        // and the timer slot.
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(
                    CountdownHeaderDimens.toolbarHeight
                )
                .background(AppTheme.colors.primary),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .padding(horizontal = AppTheme.spacing.medium)
                    .size(CountdownHeaderDimens.iconSize),
            ) {
                iconRes?.let {
                    // Only the icon is clickable, and the ripple is unbounded, so it can spread
                    // past the icon's own bounds.
                    Icon(
                        painter = painterResource(it),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false),
                                onClick = onBack,
                            )
                            .fillMaxHeight()
                            .testTag("toolbar_back_btn"),
                        tint = AppTheme.colors.onPrimary
                    )
                }
            }
            // weight(1f) gives the title all the width left after the side slots. Long titles wrap
            // to two lines and then end with an ellipsis.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .testTag("toolbar_title"),
                color = AppTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = AppTheme.typography.title
            )
            Row(modifier = Modifier.padding(horizontal = AppTheme.spacing.medium)) {
                timer()
            }
        }
    }

    @Composable
    private fun CountdownTimer(
        modifier: Modifier = Modifier,
        title: String,
        progress: Float,
        durationMillis: Int,
    ) {
        // Starts false, and the code here only ever sets it to true. Once shown, the timer stays
        // visible for as long as this call remains in composition.
        var visible by remember { mutableStateOf(false) }
        // The keyed remember calls make these values follow their parameters. A new title or
        // progress creates a fresh state that holds it.
        val text by remember(title) { mutableStateOf(title) }
        val progressValue by remember(progress) { mutableFloatStateOf(progress) }
        // The ring eases toward each new target over durationMillis. Linear easing is used unless
        // the target is exactly 1f. For example, with a 1000 ms interval, a move from 0.4 to 0.5
        // runs evenly over one second, while a final move to 1f uses FastOutSlowInEasing.
        val animatedProgress by animateFloatAsState(
            targetValue = progressValue,
            animationSpec = tween(
                durationMillis = durationMillis,
                easing = if (progressValue == 1f) FastOutSlowInEasing else LinearEasing,
            ),
            label = "CountdownHeaderViewTimeAnimation",
        )
        // alpha goes from 0 to 1 over 250 ms when visible becomes true.
        val transition = updateTransition(visible, label = "")
        val alpha by transition.animateFloat(
            transitionSpec = { tween(250) },
            label = "",
        ) { isVisible -> if (isVisible) 1f else 0f }
        // Fades the timer in once there is progress to show.
        if (progress > 0f) {
            // This write happens during composition. It triggers the fade only on the first pass
            // where progress is above zero. A progress of exactly zero leaves the timer
            // transparent.
            visible = true
        }
        ConstraintLayout(
            modifier = modifier.graphicsLayer {
                // The fade is applied in the graphics layer, so it changes only how the timer is
                // drawn, not its layout.
                this.alpha = alpha
            },
        ) {
            // The ring and the text are both linked to all four sides of the parent, so the label
            // is centred on top of the ring.
            val (indicator, timerText) = createRefs()
            CircularProgressIndicator(
                progress = animatedProgress,
                modifier = Modifier
                    .size(CountdownHeaderDimens.timerSize)
                    // Mirrored horizontally.
                    .scale(-1f, 1f)
                    .constrainAs(indicator) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                    },
                color = AppTheme.colors.accent,
                strokeWidth = 2.dp,
                strokeCap = StrokeCap.Round,
            )
            Text(
                text = text,
                modifier = Modifier.constrainAs(timerText) {
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                },
                color = AppTheme.colors.accent,
                style = AppTheme.typography.caption,
            )
        }
    }

    @Composable
    override fun View(modifier: Modifier) {
        // A null state draws nothing, not even the divider.
        state?.let { state ->
            HeaderWithStatusBar(
                content = {
                    val title = state.title
                    val icon = resources(state.headerIcon)
                    Body(
                        title = title,
                        iconRes = icon,
                        onBack = {
                            eventsDelegate.push(CountdownHeaderContract.Event.BackClick)
                        },
                    ) {
                        // Keyed on countDownProgress, so a new progress object from render
                        // replaces the remembered value.
                        val timer by remember(state.countDownProgress) { mutableStateOf(state.countDownProgress) }
                        // With no countdown, a Spacer of the timer's size takes its place, so the
                        // title's space does not change.
                        timer?.let {
                            CountdownTimer(
                                modifier = Modifier.testTag("toolbar_timer"),
                                title = it.labelText,
                                progress = it.progress,
                                durationMillis = it.updateIntervalMs,
                            )
                        } ?: Spacer(modifier = Modifier.size(CountdownHeaderDimens.timerSize))
                    }
                },
                color = AppTheme.colors.primary
            )
            // The divider is drawn below the header, outside HeaderWithStatusBar.
            DividerBounty()
        }
    }

    override fun render(state: CountdownHeaderContract.CountdownViewState) {
        // Replacing the whole state object is what prompts View to recompose with the new values.
        this.state = state
    }
}
