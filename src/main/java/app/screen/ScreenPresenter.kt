/*
 * Drives one screen's view state from evaluated layouts, attached child nodes and view events, and
 * ties toasts and screen-view analytics to the lifecycle. onCreate adds lifecycle observers and
 * launches collectors that merge each layout into a single MutableStateFlow, attach the layout's
 * plugins to the nav model and push non-null states to the view. Attaching children raise flags in
 * that same state. Each start registers the presenter as a toast consumer and allows one
 * screen-view event, and each stop undoes both.
 */
package app.screen

import analytics.Analytics
import androidx.lifecycle.Lifecycle as AndroidLifecycle
import app.connectivity.warning.ConnectivityWarning
import app.event.AuthEvent
import app.selvara.LifecycleScope
import app.selvara.launchOnStarted
import app.header.component.ScrollAwarePlugin
import app.header.content.callbackFlow
import app.layout.LayoutEvaluator
import app.navigation.EventChannel
import app.navigation2.RefreshKicker
import app.plugins.addPlugins
import app.screen.ScreenView.ViewState
import app.toast.ToastHost.Toast
import app.toast.ToastManager
import app.toast.ToastManager.ToastConsumer
import app.toast.delegate.ToastShowerDelegate
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel as NavModel
import com.bumble.appyx.core.node.Node
import flags.state.BlockStatus
import flags.state.BooleanFlag
import flags.state.FlagState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filterNotNull
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import pm.tech.core.navigation.AppearanceArgs
import com.bumble.appyx.core.clienthelper.interactor.Interactor

internal class ScreenPresenter(
    private val evaluateLayoutHelper: LayoutEvaluator,
    private val view: ScreenView,
    private val pullRefreshKicker: EventChannel,
    private val toastManager: ToastManager,
    private val navModel: NavModel<AppearanceArgs>,
    private val secureKeyboardWatcher: ConnectivityWarning,
    private val analytics: Analytics,
    private val toastShowerDelegate: ToastShowerDelegate
) : Interactor<Node>(), ToastConsumer {

    /**
     * Stays null until the first layout or child flag arrives, and is reset to null when the
     * layout id changes.
     */
    private val state = MutableStateFlow<ViewState?>(null)

    /**
     * Limits trackScreenView to one event per started period, and onStop clears it.
     */
    private var analyticsSent = false

    private fun Lifecycle.registerLifecycleCallbacks() {
        addObserver(ScreenStartObserver(true, this, this@ScreenPresenter))
        // On stop the analytics guard is cleared so the next start or layout can track again, and
        // the toast registration made in ScreenStartObserver.onStart is removed.
        addObserver(object : Lifecycle.LifecycleObserver {
            override fun onStop() {
                analyticsSent = false
                toastManager.unregister(this@ScreenPresenter)
            }
        })
    }

    private fun LifecycleScope.setupCollectors() {
        collect(evaluateLayoutHelper.layoutFlow()) { layout ->
            if (state.value?.layout?.layoutId != layout.layoutId) {
                // A different layoutId drops every earlier flag, such as scrollBlocked from the
                // previous layout, because updateState then builds from a default ViewState. On
                // the first layout the state is already null.
                state.value = null
            }
            // Header, body and footer lists are joined in that order before being handed to
            // addPlugins.
            addPlugins(
                navModel,
                layout.header + layout.body + layout.footer
            )
            updateState { copy(layout = layout) }
            trackScreenView()
        }

        // Only non-null states reach the view, so the null reset above is never pushed.
        bind(state.asStateFlow().filterNotNull(), view)

        collect(view.callbackFlow()) { event ->
            when (event) {
                is ScreenView.ScreenEvent.PullToRefresh -> {
                    // refreshing is set before the refresh event is emitted and cleared after a
                    // fixed delay, whether or not the refresh itself has finished.
                    updateState { copy(refreshing = true) }
                    pullRefreshKicker.emitEvent(RefreshKicker.RefreshEvent.Refresh)
                    // хак: уберем индикатор обновления с задержкой
                    delay(400)
                    updateState { copy(refreshing = false) }
                }
                ScreenView.ScreenEvent.KeyboardOpened -> {
                    val viewState = state.value
                    // With no state yet the event is ignored, and the offline warning needs a
                    // child to have marked the screen sensitive.
                    if(viewState != null){
                        if(viewState.isSensitiveDataScreen) {
                            secureKeyboardWatcher.showWarningIfOffline()
                        }
                    }
                }
            }
        }
    }

    /**
     * Each flag is only ever raised here, never lowered, and only a layoutId change clears them.
     */
    private fun onChildAttached(childLifecycle: AndroidLifecycle, child: Node) {
        (child as? ScrollAwarePlugin)
            ?.let {
                val lifecycle = childLifecycle.wrapLifecycle()
                // The observer sits on the child's own lifecycle, so the page index is sent again
                // each time that child starts.
                lifecycle.addObserver(ChildPageIndexObserver(true, lifecycle, child, this))
            }
        (child as? BlockStatus)?.let { blockStatus ->
            if (blockStatus.isBlocked()) {
                updateState { copy(scrollBlocked = true) }
            }
        }

        (child as? BooleanFlag)?.let { booleanFlag ->
            if (booleanFlag.value) {
                updateState { copy(pullToRefreshEnabled = true) }
            }
        }

        (child as? FlagState)?.let { isSensitiveEnabled ->
            if (isSensitiveEnabled.isActive()) {
                updateState { copy(isSensitiveDataScreen = true) }
            }
        }

    }

    // Without a current state the transform is applied to a fresh default state.
    private fun updateState(transform: ViewState.() -> ViewState) {
        // Example: with state null, updateState { copy(refreshing = true) } yields
        // ViewState(refreshing = true) with every other field at its default.
        state.value = state.value?.transform()?.copy() ?: ViewState().transform()
    }

    private fun trackScreenView() {
        val viewState = state.value
        if (viewState != null) {
            val layout = viewState.layout
            // onStart can call this before any layout has arrived, and then nothing is sent and
            // the guard stays false.
            if (layout != null && !analyticsSent) {
                val screenId = layout.screenId
                val layoutId = layout.layoutId
                val screenName = layout.analytics?.name
                analytics.track(AuthEvent.ScreenViewEvent(layoutId, screenId, screenName))
                analyticsSent = true
            }
        }
    }

    /**
     * With persistent false the observer would remove itself after its first start, but the
     * instance created in registerLifecycleCallbacks passes true, so it runs on every start.
     */
    private class ScreenStartObserver(
        private val persistent: Boolean,
        private val lifecycle: Lifecycle,
        private val presenter: ScreenPresenter
    ) : Lifecycle.LifecycleObserver {
        override fun onStart() {
            presenter.trackScreenView()
            presenter.toastManager.register(presenter)
            if (!persistent) lifecycle.removeObserver(this)
        }
    }

    private class ToastShowerObserver(
        private val persistent: Boolean,
        private val lifecycle: Lifecycle,
        private val presenter: ScreenPresenter
    ) : Lifecycle.LifecycleObserver {
        /**
         * The toast delegate is started on each start and stopped on each stop, and onStop does
         * not depend on persistent.
         */
        override fun onStart() {
            presenter.toastShowerDelegate.start()
            if (!persistent) lifecycle.removeObserver(this)
        }

        override fun onStop() {
            presenter.toastShowerDelegate.stop()
        }
    }

    private class ChildPageIndexObserver(
        private val persistent: Boolean,
        private val lifecycle: Lifecycle,
        private val child: Node,
        private val presenter: ScreenPresenter
    ) : Lifecycle.LifecycleObserver {
        /**
         * Both casts throw if the types differ; the child was checked in onChildAttached, and the
         * owning node must be a ScreenNode.
         */
        override fun onStart() {
            (child as ScrollAwarePlugin).setPageIndex((presenter.node as ScreenNode).pageIndex)
            if (!persistent) lifecycle.removeObserver(this)
        }
    }

    override fun onCreate(androidLifecycle: AndroidLifecycle) {
        super.onCreate(androidLifecycle)
        val lifecycle = androidLifecycle.wrapLifecycle()
            .apply { registerLifecycleCallbacks() }
        lifecycle.addObserver(ToastShowerObserver(true, lifecycle, this))
        // The collectors are launched through launchOnStarted only after the observers above are
        // added.
        lifecycle.launchOnStarted { setupCollectors() }
        // Every attached child reaches onChildAttached, since the filter class is Node.
        whenChildAttached(Node::class, ::onChildAttached)
    }

    override fun canHandleToast(toast: Toast): Boolean {
        // This when has no else branch, so adding a Toast subtype stops it compiling until the
        // subtype is handled here.
        return when (toast) {
            is Toast.RootToast -> false
            is Toast.ScreenToast -> true
        }
    }

    override fun showToast(toast: Toast) {
        view.showToast(toast)
    }
}
