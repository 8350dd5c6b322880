/*
 * Decides what the root toast slot shows by combining the latest root toast with the push
 * engagement schedule. It also routes the view's click, close and dismiss events to the engagement
 * manager, the link opener and the toast state. A regular toast takes priority over a showing
 * engagement, and with neither the hidden state is rendered. Lifecycle observers tie toast-manager
 * registration to start and stop, while rendering and event collection run inside the startStop
 * block.
 */
package pm.tech.navigation.implementation.root

import androidx.lifecycle.Lifecycle as AndroidLifecycle
import app.selvara.LifecycleScope
import binding.startStop
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.lifecycleScope
import lifecycle.bridge.wrapLifecycle
import mvi.events
import openlink.OpenLinkManager
import plugin.LifecycleAware
import pm.tech.navigation.implementation.root.ToastContract.ToastEvent
import pm.tech.navigation.implementation.root.ToastContract.ViewState
import pm.tech.navigation.implementation.root.ToastContract.ViewState.ToastState.EngagementState
import pm.tech.navigation.implementation.root.ToastContract.ViewState.ToastState.HiddenState
import pm.tech.navigation.implementation.root.ToastContract.ViewState.ToastState.RegularState
import engagement.iolite.push.Engagement as PushEngagementManager
import engagement.iolite.push.Engagement.EngagementAction
import root.detection.RootDetector
import app.toast.ToastHost
import app.toast.ToastManager

/**
 * Handles showing or hiding root toasts and push engagements over the root screen.
 */
class RootToastHandler(
    private val toastManager: ToastManager,
    private val rootManager: RootDetector,
    private val pushEngagementManager: PushEngagementManager,
    private val view: ToastContract,
    private val linkManager: OpenLinkManager,
) : LifecycleAware, ToastManager.ToastConsumer {

    /**
     * Latest root toast, or null when there is none. Each change triggers a re-render through the
     * combined flow in attachLifecycle.
     */
    private val toastState = MutableStateFlow<ToastHost.Toast.RootToast?>(null)

    /**
     * A screen toast clears any stored root toast rather than being kept.
     */
    override fun showToast(toast: ToastHost.Toast) {
        toastState.value = when (toast) {
            is ToastHost.Toast.RootToast -> toast
            is ToastHost.Toast.ScreenToast -> null
        }
    }

    override fun attachLifecycle(androidLifecycle: AndroidLifecycle) {
        super.attachLifecycle(androidLifecycle)
        val lifecycle = androidLifecycle.wrapLifecycle()
        attachLifecycleListener(lifecycle)

        lifecycle.startStop {
            collectPushEvents(this)

            // Equal consecutive toast and engagement pairs are dropped, so unchanged input does
            // not re-render the view.
            collect(
                toastState.combine(pushEngagementManager.schedule) { toast, engagementState ->
                    Pair(toast, engagementState)
                }.distinctUntilChanged { old, next -> old == next },
            ) { (toast, engagement) ->
                val currentEngagement = engagement as? PushEngagementManager.EngagementState.Show
                // Example: a toast together with an engagement in Show gives RegularState. No
                // toast with Show gives EngagementState. No toast with any other engagement state
                // gives HiddenState.
                val currentToastState = when {
                    toast != null -> RegularState(toast)
                    currentEngagement != null -> EngagementState(currentEngagement)
                    else -> HiddenState
                }
                view.render(ViewState(currentToastState))
            }
        }
    }

    override fun canHandleToast(toast: ToastHost.Toast): Boolean {
        return toast is ToastHost.Toast.RootToast
    }

    /**
     * Registers as toast consumer on start; on stop unregisters and runs the root check.
     */
    private fun attachLifecycleListener(lifecycle: Lifecycle) {
        // Register and unregister are split across two observers, each overriding one callback,
        // which keeps them paired over repeated start and stop cycles.
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onStop() {
                    toastManager.unregister(this@RootToastHandler)
                    lifecycle.lifecycleScope().launch {
                        rootManager.checkRoot()
                    }
                }
            },
        )
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onStart() {
                    toastManager.register(this@RootToastHandler)
                }
            },
        )
    }

    private fun collectPushEvents(lifecycleScope: LifecycleScope) {
        lifecycleScope.collect(view.events) {
            when (it) {
                is ToastEvent.EngagementPushClicked -> {
                    pushEngagementManager.onEvent(EngagementAction.Open(it.id))
                    linkManager.open(it.link)
                }
                is ToastEvent.EngagementPushClosed -> {
                    pushEngagementManager.onEvent(EngagementAction.Close(it.id))
                }
                ToastEvent.RegularToastDismissed -> {
                    // Clearing the toast makes the combined flow fall back to a showing engagement
                    // or to the hidden state.
                    toastState.value = null
                }
            }
        }
    }
}
