/*
 * A Compose view that shows a preview row which expands and collapses. `render` stores each new
 * state in a Compose-observed holder, and `View` reads that holder, so every call to `render`
 * recomposes the row. A Visible state shows a counter badge, a title line, an optional progress
 * bar and hint, and a chevron. Hidden animates the row's minimum height down to zero. A click
 * pushes `JalvedorClicked` into `eventsDelegate`, and callers of `subscribe` receive it. Until
 * `render` has run once, `View` draws nothing.
 */
package app.jalvedor.preview

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateDp
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.component.MviView
import app.text.AnimatedText
import app.image.ImageBounty
import app.ui.ext.outline
import app.ui.ext.testTag
import app.theme3.AppTheme
import bounty.progress.PariBoostProgressView
import bounty.progress.ProgressValue
import ui.RelayConsumer
import ui.EventsDelegateFactory
import cancellation.Cancellable
import cancellation.Consumer
import app.header.content.EventSinkFactory

/**
 * The same delegate does two jobs: `dispatchDismiss` pushes events into it, and `subscribe` hands
 * out subscriptions to it. By default a fresh one comes from `EventsDelegateFactory`.
 */
class JalvedorPreviewView2 constructor(
    private val eventsDelegate: RelayConsumer<JalvedorPreviewView.Event> = EventsDelegateFactory.create()
) : MviView,
    JalvedorPreviewView,
    EventSinkFactory<JalvedorPreviewView.Event> {

    /**
     * It is null until the first `render`. Because it is Compose state, each write invalidates the
     * composables that read it, which is how `View` picks up new states.
     */
    private val viewState: MutableState<JalvedorPreviewView.State?> = mutableStateOf(null)

    private val state: JalvedorPreviewView.State?
        get() = viewState.value

    /**
     * Each call replaces the whole state rather than merging fields into the old one.
     */
    override fun render(state: JalvedorPreviewView.State) = updateState(state)

    /**
     * The returned `Cancellable` comes straight from the delegate, so cancelling it ends only this
     * consumer's subscription.
     */
    override fun subscribe(consumer: Consumer<JalvedorPreviewView.Event>): Cancellable {
        return eventsDelegate.subscribe(consumer)
    }

    @Composable
    override fun View(modifier: Modifier) {
        // Before the first `render` nothing is emitted: no row, no transition and no click target.
        val state = state ?: return

        val isVisible = state is JalvedorPreviewView.State.Visible

        // The transition is keyed on a boolean, so it animates between just two targets: visible
        // and hidden.
        val transition = updateTransition(isVisible, label = "JalvedorPreviewViewImpl")

        // The target height for the visible side comes from `computeHintHeight`. For example, a
        // Visible state whose progress is `MinMax` targets 64.dp, and a switch to Hidden animates
        // the height toward 0.dp.
        val animatedHeight by transition.animateDp(label = "") { visible ->
            if (visible) computeHintHeight(state) else 0.dp
        }

        // The tag exists only while visible, so tests find the container only when it is shown.
        val testTag = when (state) {
            JalvedorPreviewView.State.Hidden -> null
            is JalvedorPreviewView.State.Visible -> "jalvedor_preview_container"
        }

        // The animated height is a minimum, so content taller than it still grows the row. All
        // padding collapses to zero when Hidden, so the collapsing row adds no inset of its own.
        // The click is enabled only when Visible, and the ripple is drawn in a transparent color.
        Row(
            modifier = Modifier
                .testTag(testTag)
                .fillMaxWidth()
                .defaultMinSize(minHeight = animatedHeight)
                .background(AppTheme.colors.surface)
                .outline(AppTheme.colors.border, AppTheme.corners.medium, true, false)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = ripple(bounded = false, color = Color.Transparent),
                    enabled = isVisible,
                    onClick = { dispatchDismiss() },
                )
                .padding(
                    start = if (this.state is JalvedorPreviewView.State.Hidden) 0.dp else AppTheme.dimens.medium,
                    end = if (this.state is JalvedorPreviewView.State.Hidden) 0.dp else AppTheme.dimens.small,
                    top = if (this.state is JalvedorPreviewView.State.Hidden) 0.dp else AppTheme.dimens.small,
                    bottom = if (this.state is JalvedorPreviewView.State.Hidden) 0.dp else AppTheme.dimens.small,
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Hidden emits no children, so only the animated minimum height and the background
            // stay while the row shrinks.
            when (state) {
                JalvedorPreviewView.State.Hidden -> Unit
                is JalvedorPreviewView.State.Visible -> PreviewBody(state)
            }
        }
    }

    /**
     * This is a `RowScope` extension so that its children can use `weight` inside the outer row.
     */
    @Composable
    private fun RowScope.PreviewBody(state: JalvedorPreviewView.State.Visible) {
        // The badge is at least 20×20 dp, so a single-digit count still gets a fixed pill on the
        // accent background.
        AnimatedText(
            text = state.outcomesCount.toString(),
            style = AppTheme.typography.title.copy(color = AppTheme.colors.onAccent),
            modifier = Modifier
                .testTag("jalvedor_preview_counter")
                .defaultMinSize(20.dp, 20.dp)
                .background(AppTheme.colors.accent, RoundedCornerShape(AppTheme.corners.large))
                .padding(horizontal = AppTheme.dimens.xsmall),
        )

        Spacer(modifier = Modifier.width(AppTheme.dimens.small))

        // The weight of 1 gives this column all the width left between the badge and the chevron.
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Row {
                // With `fill = false`, the title takes only the width it needs and shrinks only
                // when the line overflows.
                Text(
                    text = state.title,
                    modifier = Modifier
                        .weight(1f, fill = false)
                        .testTag("jalvedor_preview_title"),
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                )
                Spacer(modifier = Modifier.width(AppTheme.dimens.x2small))
                // This dash is a literal separator between the title and the type/value group.
                Text(
                    text = "-",
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.title,
                )
                Spacer(modifier = Modifier.width(AppTheme.dimens.x2small))
                // This nested group also shrinks only when needed. Because `value` has no weight,
                // the value keeps its full width and `type` gives way first.
                Row(
                    modifier = Modifier.weight(1f, fill = false),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = state.type,
                        modifier = Modifier
                            .weight(1f, fill = false)
                            .testTag("jalvedor_preview_type"),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.subtitle,
                    )
                    Spacer(modifier = Modifier.width(AppTheme.dimens.x2small))
                    Text(
                        text = state.value,
                        modifier = Modifier.testTag("jalvedor_preview_total"),
                        color = AppTheme.colors.textPrimary,
                        style = AppTheme.typography.title,
                    )
                }
            }

            // The inner check repeats the type test against the current state. Content that is
            // fading out after the state has left Progress therefore draws nothing, even though
            // its `isVisible` is still true.
            AnimatedContent(
                targetState = state.pariBoostState is JalvedorPreviewView.State.PariBoostState.Progress,
                transitionSpec = { fadeIn(tween(200)) togetherWith fadeOut(tween(200)) },
                label = "",
            ) { isVisible ->
                if (isVisible &&
                    state.pariBoostState is JalvedorPreviewView.State.PariBoostState.Progress
                ) {
                    Column {
                        Spacer(modifier = Modifier.height(AppTheme.dimens.x2small))
                        // The progress bar takes the full column width and a fixed height of
                        // `dimens.medium`.
                        PariBoostProgressView(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(AppTheme.dimens.medium),
                            pariBoostProgress = (state.pariBoostState as JalvedorPreviewView.State.PariBoostState.Progress).progress,
                        )
                    }
                }
            }

            // The hint shows whenever it is non-null, whatever the boost variant. The `?: ""`
            // fallback covers content that is fading out after the hint has become null.
            AnimatedContent(
                targetState = state.pariBoostState.hint != null,
                transitionSpec = { fadeIn(tween(200)) togetherWith fadeOut(tween(200)) },
                label = "",
            ) { isVisible ->
                if (isVisible) {
                    Text(
                        text = state.pariBoostState.hint ?: "",
                        modifier = Modifier.testTag("jalvedor_preview_hint"),
                        color = AppTheme.colors.textSecondary,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        }

        // The chevron sits outside the weighted column, so it always keeps its own width at the
        // right end of the row.
        ImageBounty(
            icon = AppTheme.icons.chevronRight,
            tintColor = AppTheme.colors.accent,
        )
    }

    // Minimum height of the preview, depending on the pari boost content shown.
    private fun computeHintHeight(state: JalvedorPreviewView.State): Dp {
        // Both Text and Max map to 56.dp, MinMax maps to 64.dp and Empty maps to 48.dp. Hidden
        // maps to 0.dp, which is the height the transition collapses toward.
        return when (state) {
            is JalvedorPreviewView.State.Visible ->
                when (state.pariBoostState) {
                    JalvedorPreviewView.State.PariBoostState.Empty -> 48.dp
                    is JalvedorPreviewView.State.PariBoostState.Progress ->
                        when ((state.pariBoostState as JalvedorPreviewView.State.PariBoostState.Progress).progress) {
                            is ProgressValue.Max -> 56.dp
                            is ProgressValue.MinMax -> 64.dp
                        }
                    is JalvedorPreviewView.State.PariBoostState.Text -> 56.dp
                }
            JalvedorPreviewView.State.Hidden -> 0.dp
        }
    }

    /**
     * The push goes through the shared delegate, so every consumer passed to `subscribe` receives
     * this event.
     */
    private fun dispatchDismiss() = eventsDelegate.push(JalvedorPreviewView.Event.JalvedorClicked)

    /**
     * This is the only place `viewState` is written.
     */
    private fun updateState(state: JalvedorPreviewView.State) {
        this.viewState.value = state
    }
}
