/*
 * Shows the root navigation screen, with the toast area drawn over it. The back stack's children
 * fill the screen and change with a vertical slide transition. A toast strip is drawn on top of
 * them. The presenter hands toast view state to `render`, which writes it into Compose state, and
 * `Toasts` redraws from that state. User actions on a toast go back as `ToastEvent`s through the
 * same `events` delegate that this class exposes as its `EventSinkFactory`. Until `render` is
 * first called, no toast area is composed.
 */
package pm.tech.navigation.implementation.root

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideIn
import androidx.compose.animation.slideOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.bumble.appyx.core.composable.Children
import com.bumble.appyx.core.node.ParentNode
import com.bumble.appyx.core.node.ParentNodeView
import com.bumble.appyx.navmodel.backstack.BackStack
import engagement.iolite.push.Engagement.EngagementState
import app.header.content.EventSinkFactory
import app.toast.ToastHost.Toast.RootToast as RegularToast
import app.toast.ToastHost.Toast.ToastType
import pm.tech.navigation.implementation.root.ToastContract.ViewState.ToastState
import app.theme3.AppTheme
import app.links.rememberBackstackSliderVertical as rememberBackStackSliderVertical
import ui.EventsDelegate
import ui.createEventsDelegate
import components.toast.BToast
import uikit.BToastDefaults
import components.toast.EngagementToast

/**
 * `EventSinkFactory` is delegated to `events`, and the toast callbacks below push into that same
 * delegate. So whatever sink is built from this view receives those pushes.
 */
internal class RootScreenViewImpl(
    private val backStack: BackStack<RootNode.NavTarget>,
    private val events: EventsDelegate<ToastContract.ToastEvent> = createEventsDelegate(),
) : ToastContract,
    EventSinkFactory<ToastContract.ToastEvent> by events,
    ParentNodeView<RootNode.NavTarget> {

    /**
     * Starts as null and is held in snapshot state. Each assignment in `render` therefore
     * recomposes `Toasts`.
     */
    private var toastState by mutableStateOf<ToastContract.ViewState?>(null)

    /**
     * Only stores the state; all drawing happens during composition.
     */
    override fun render(state: ToastContract.ViewState) {
        toastState = state
    }

    @Composable
    override fun ParentNode<RootNode.NavTarget>.NodeView(modifier: Modifier) {
        // Later children of a `Box` are drawn above earlier ones, so placing `Toasts` after
        // `Children` overlays toasts on the navigation content.
        Box(
            modifier = modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            Children(
                modifier = Modifier.fillMaxSize(),
                navModel = backStack,
                transitionHandler = rememberBackStackSliderVertical(),
            )
            Toasts()
        }
    }

    @Composable
    private fun Toasts() {
        // If `render` has not run yet, nothing is composed for toasts.
        val state = toastState ?: return
        // The animation runs whenever `state.toast` changes by equality. The incoming toast waits
        // 300 ms before its 150 ms slide. The outgoing toast's 150 ms slide-out has therefore
        // ended before the new one moves.
        AnimatedContent(
            targetState = state.toast,
            transitionSpec = {
                // Toasts slide in from above the top edge and slide back up when they leave
                (slideIn(tween(durationMillis = 150, delayMillis = 300)) { IntOffset(0, -it.height) } + fadeIn()) togetherWith
                    (slideOut(tween(durationMillis = 150)) { IntOffset(0, -it.height) } + fadeOut())
            },
            contentAlignment = Alignment.TopCenter,
        ) { toast ->
            when (toast) {
                is ToastState.EngagementState -> EngagementPush(
                    modifier = Modifier.fillMaxWidth(1f),
                    engagement = toast.value,
                )

                is ToastState.RegularState -> Toast(
                    modifier = Modifier.fillMaxWidth(1f),
                    toast = toast.value,
                )

                // When hidden, the strip still takes 112dp of height but draws nothing.
                ToastState.HiddenState -> Spacer(
                    modifier = Modifier
                        .fillMaxWidth(1f)
                        .height(112.dp),
                )
            }
        }

    }

    /**
     * Closing sends the engagement's `id`, and a tap sends the `id` together with its `link`. The
     * toast is padded below the status bar and inset horizontally, with a 2dp shadow.
     */
    @Composable
    private fun EngagementPush(
        modifier: Modifier = Modifier,
        engagement: EngagementState.Show,
    ) {
        EngagementToast(
            modifier = modifier
                .statusBarsPadding()
                .padding(horizontal = AppTheme.spacing.spacing4)
                .shadow(elevation = 2.dp, shape = RoundedCornerShape(AppTheme.shapes.cornerRadius)),
            title = engagement.title,
            description = engagement.description,
            iconSrc = engagement.iconSrc,
            onCloseClicked = { events.push(ToastContract.ToastEvent.EngagementPushClosed(engagement.id)) },
            onPushClicked = { events.push(ToastContract.ToastEvent.EngagementPushClicked(engagement.id, engagement.link)) },
        )
    }

    @Composable
    private fun Toast(
        modifier: Modifier,
        toast: RegularToast,
    ) {
        // Keying on the toast value drops any state remembered inside `BToast` when a different
        // toast arrives, so each new toast starts fresh.
        key(toast) {
            BToast(
                modifier = modifier.statusBarsPadding(),
                message = toast.message,
                colors = when (toast.type) {
                    ToastType.AccentType -> BToastDefaults.accentColors()
                    ToastType.DefaultType -> BToastDefaults.defaultColors()
                },
                icon = toast.iconRes,
                onDismiss = { events.push(ToastContract.ToastEvent.RegularToastDismissed) }.takeIf { toast.isDismissible },
            )
        }
    }
}
