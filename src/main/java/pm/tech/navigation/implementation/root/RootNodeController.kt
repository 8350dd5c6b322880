/*
 * Routes server-driven behavior configs to the root back stack or to Android system intents, and
 * passes incoming app links on to navigation. The controller registers itself with the action
 * dispatcher when its lifecycle is created and unregisters on destroy. While started, it collects
 * app links and consumes each one before navigating to it. handleAction picks a branch by config
 * type, sending screen targets to handleWithScreen and system actions to handleSystem. For Present
 * and PopToWindowRoot, the call changes the back stack, then suspends on the root node's
 * navigation flow until the target child's node is ready or pauses, and only then returns Handled.
 */
package pm.tech.navigation.implementation.root

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import applinks.AppLinkManager
import applinks.AppLinkNavigationManager
import applinks.AppLinkParser
import com.bumble.appyx.navmodel.backstack.BackStack as BackStackModel
import backstackops.popBackStack
import backstackops.replaceRoot
import app.component.param.Behavior
import app.component.param.toScreen
import com.bumble.appyx.core.children.ChildEntry as NodeRef
import com.bumble.appyx.core.children.nodeOrNull
import com.bumble.appyx.core.navigation.NavKey
import tabbar.BackStackNavigator as TabBarContainer
import com.bumble.appyx.core.clienthelper.interactor.Interactor as BaseNode
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import app.selvara.startStop
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import app.navigation.ActionDispatcher
import navigation.BehaviorHandler
import navigation.ActionHandler.Result
import backstack.fader.popToRoot
import backstack.fader.push
import backstack.fader.setNewRoot
import overlay.navigateTo
import app.platform.Callback
import app.platform.IntentFactory
import pm.tech.core.sdui.config.action.BehaviorConfig
import pm.tech.core.sdui.config.action.BehaviorConfigHolder
import app.config.ScreenConfigProvider
import supportchat.SupportChatManager
import kotlin.coroutines.resume

internal class RootNodeController(
    private val navigationManager: ActionDispatcher,
    private val backStack: BackStackModel<RootNode.NavTarget>,
    private val screenConfigProvider: ScreenConfigProvider,
    private val updateAppIntentProvider: IntentFactory,
    private val appLinkManager: AppLinkManager,
    private val appLinkParser: AppLinkParser,
    private val supportChatManager: SupportChatManager,
    private val reviewManager: Callback,
    private val appLinkNavigationManager: AppLinkNavigationManager
) : BaseNode<RootNode>(), BehaviorHandler {

    override val name: String
        get() = "RootNodeController"

    /**
     * The cast throws if the attached node is not a RootNode, so any handler using it must run
     * only on a RootNode.
     */
    private val rootNode: RootNode
        get() = node as RootNode

    private fun handleSystem(
        action: BehaviorConfig.System,
        arguments: Map<String, Any?>?
    ): Result {
        // A String under "link" wins, then a String under "absoluteLink", then action.data. For
        // example, arguments of {"link" to 5, "absoluteLink" to "x"} give "x", because a
        // non-String value fails the safe cast and falls through. Null arguments give action.data.
        val url = arguments?.let { it["link"] as? String ?: it["absoluteLink"] as? String }
            ?: action.data
        when (action.action) {
            // Only this branch catches ActivityNotFoundException. In the email, phone and update
            // branches the exception reaches the caller.
            BehaviorConfig.System.Action.OPEN_LINK -> try {
                // Inside the lambda, this is a Context and is passed on to the intent builders as
                // the context.
                rootNode.activityHost.launcher
                    .startActivity { buildOpenLinkIntent(url, this) }
            } catch (exception: ActivityNotFoundException) {
                // No app on the device can open the link
            }
            BehaviorConfig.System.Action.SEND_EMAIL -> rootNode.activityHost.launcher
                .startActivity { buildSendEmailIntent(url, this) }
            BehaviorConfig.System.Action.CALL_PHONE -> rootNode.activityHost.launcher
                .startActivity { buildCallPhoneIntent(url, this) }
            BehaviorConfig.System.Action.UPDATE_APP -> rootNode.activityHost.launcher
                .startActivity { buildUpdateAppIntent(this@RootNodeController, this) }
            BehaviorConfig.System.Action.OPEN_SUPPORT_CHAT -> supportChatManager.open()
            BehaviorConfig.System.Action.SHOW_IN_APP_REVIEW -> reviewManager.run()
        }
        return Result.Handled
    }

    private fun buildOpenLinkIntent(url: String, context: Context): Intent {
        return Intent(Intent.ACTION_VIEW, Uri.parse(url))
    }

    private fun buildSendEmailIntent(email: String, context: Context): Intent {
        // The mailto: intent is wrapped in a chooser with a null title, so the user picks the mail
        // app.
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$email")),
            null
        )
        return intent
    }

    private fun buildCallPhoneIntent(phone: String, context: Context): Intent {
        // The tel: URI is wrapped in a chooser like the email intent. ACTION_DIAL opens the dialer
        // with the number filled in rather than placing the call.
        val intent = Intent.createChooser(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")),
            null
        )
        return intent
    }

    private fun buildUpdateAppIntent(controller: RootNodeController, context: Context): Intent {
        return controller.updateAppIntentProvider.create(
            context
        )
    }

    private suspend fun handleWithScreen(
        action: BehaviorConfig.WithScreen,
        arguments: Map<String, Any?>?
    ): Result {
        // The screen is resolved before the branch is chosen, so every WithScreen variant looks up
        // the screen config, even those that return Unhandled.
        val screen =
            screenConfigProvider.provide(action.screenId).toScreen(arguments)
        // Only WindowRoot, Present, Modal and BottomSheet change the back stack here. The other
        // variants return Unhandled without touching it.
        return when (action) {
            is BehaviorConfig.WithScreen.Push -> {
                Result.Unhandled
            }
            is BehaviorConfig.WithScreen.Replace -> {
                Result.Unhandled
            }
            is BehaviorConfig.WithScreen.SingleTop -> {
                Result.Unhandled
            }
            is BehaviorConfig.WithScreen.StackRoot -> {
                Result.Unhandled
            }
            is BehaviorConfig.WithScreen.WindowRoot -> {
                // replaceRoot clears the stack down to this screen, so back navigation cannot
                // return to what was shown before.
                backStack.replaceRoot(RootNode.NavTarget.Screen(screen))
                Result.Handled
            }
            is BehaviorConfig.WithScreen.Present -> {
                val navTarget = RootNode.NavTarget.Present(screen)
                // The push happens before the wait starts, so the navigation flow can emit the new
                // target's node.
                backStack.push(navTarget)
                // Suspends until the presented node is ready or paused
                var job: Job? = null
                try {
                    // The coroutine's value becomes the branch's Result. It is Handled once the
                    // collector resumes it, and the call is cancelled if the collecting job ends
                    // first.
                    suspendCancellableCoroutine<Result> { cont ->
                        job = rootNode.lifecycleScope.launch {
                            rootNode
                                .navigationFlow()
                                .collect(NavKeyLifecycleCollector(cont, navTarget))
                        }
                        // If collection stops without a resume, for example because the lifecycle
                        // scope is cancelled, the waiting caller is cancelled instead of hanging.
                        job?.invokeOnCompletion { cont.cancel(it) }
                    }
                } finally {
                    // Cancelling here stops the flow collection once the result is in or the
                    // caller is cancelled, so the collector does not outlive this call.
                    job?.cancel()
                }
            }
            is BehaviorConfig.WithScreen.Modal -> {
                // Modal and BottomSheet go through navigateTo and return at once, without waiting
                // for the node.
                backStack.navigateTo(RootNode.NavTarget.Modal(screen))
                Result.Handled
            }
            is BehaviorConfig.WithScreen.BottomSheet -> {
                backStack.navigateTo(RootNode.NavTarget.BottomSheet(screen))
                Result.Handled
            }
            is BehaviorConfig.WithScreen.SwitchTab -> Result.Unhandled
        }
    }

    override fun onCreate(androidLifecycle: androidx.lifecycle.Lifecycle) {
        super.onCreate(androidLifecycle)
        val lifecycle = androidLifecycle.wrapLifecycle()
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onCreate() {
                // Registering in onCreate and then removing this observer means the controller is
                // added as a consumer exactly once.
                navigationManager.addConsumer(this@RootNodeController)
                lifecycle.removeObserver(this)
            }
        })
        lifecycle.addObserver(object : Lifecycle.LifecycleObserver {
            override fun onDestroy() {
                navigationManager.removeConsumer(this@RootNodeController)
            }
        })

        // startStop ties collection to the started state. Each link is consumed first, then passed
        // to appLinkNavigationManager.
        lifecycle.startStop {
            collect(appLinkManager.observeLinks()) { uri ->
                appLinkManager.consume(uri)

                appLinkNavigationManager.navigate(uri)
            }
        }
    }

    override suspend fun handleAction(behavior: Behavior): Result {
        val config = behavior.config
        return when (config) {
            is BehaviorConfig.Finish, is BehaviorConfig.Pop -> {
                // With one element left that is not destroyed yet there is nothing to pop back to,
                // so the activity is closed instead.
                if (backStack.elements.value.count { it.targetState != BackStackModel.State.DESTROYED } == 1) {
                    // Example: elements [A active, B destroyed] count 1, so the activity closes.
                    // With [A stashed, B active] the count is 2, and the stack pops instead.
                    rootNode.activityHost.closeActivity()
                } else {
                    backStack.popBackStack()
                }
                Result.Handled
            }
            is BehaviorConfig.WithScreen -> handleWithScreen(config, behavior.arguments)
            is BehaviorConfig.TabBarRoot -> {
                backStack.setNewRoot(
                    element = config.toTabBarContainer()
                )
                Result.Handled
            }
            is BehaviorConfig.System -> handleSystem(config, behavior.arguments)
            is BehaviorConfig.UnknownBehavior -> Result.Unhandled
            is BehaviorConfig.PopToWindowRoot -> {
                // The first STASHED element is taken as the window root to wait for after popping.
                val stashedElementTarget = backStack.elements.value
                    .firstOrNull { it.targetState == BackStackModel.State.STASHED }

                // With no stashed element, nothing lies beneath the current screen, so the call
                // returns Handled without navigating.
                if (stashedElementTarget == null) {
                    Result.Handled
                } else {
                    backStack.popToRoot()

                    var job: Job? = null
                    try {
                        // This uses the same wait as Present, keyed by the stashed element's nav
                        // target, so the call returns only once that root node is ready or paused.
                        suspendCancellableCoroutine<Result> { cont ->
                            job = rootNode.lifecycleScope.launch {
                                rootNode
                                    .navigationFlow()
                                    .collect(NavKeyLifecycleCollector(cont, stashedElementTarget.key.navTarget))
                            }
                            job?.invokeOnCompletion { cont.cancel(it) }
                        }
                    } finally {
                        job?.cancel()
                    }
                }
            }
            is BehaviorConfigHolder -> Result.Unhandled
        }
    }

    /**
     * Collects nav-key-to-node maps and resumes cont when the node whose navTarget equals key
     * reaches a usable state. The key is compared with ==.
     */
    private class NavKeyLifecycleCollector(
        private val cont: CancellableContinuation<Result>,
        private val key: Any?,
    ) : FlowCollector<Map<out NavKey<*>, NodeRef<*>>> {
        override suspend fun emit(value: Map<out NavKey<*>, NodeRef<*>>) {
            // Only entries for the awaited target whose node is already created are kept.
            // Otherwise the result is null.
            value.filter { it.key.navTarget == key }
                .mapNotNull { it.value.nodeOrNull }
                .firstOrNull()
                .let { node ->
                    when (node) {
                        is TabBarContainer -> {
                            // Tab bar containers are waited on through awaitReady. The isActive
                            // check keeps a later emission from resuming cont a second time.
                            node.awaitReady()
                            if (cont.isActive) {
                                cont.resume(Result.Handled)
                            }
                        }
                        // No node yet means this emission is ignored and collection waits for the
                        // next map.
                        null -> return
                        else -> {
                            // For other nodes, the first onPause of their lifecycle completes the
                            // wait.
                            val lifecycle = node.lifecycle.wrapLifecycle()
                            lifecycle.addObserver(
                                ResumeOnStopListener(
                                    false,
                                    lifecycle,
                                    cont,
                                )
                            )
                        }
                    }
                }
        }

        /**
         * The observer resumes cont with Handled on onPause. When resumeOnly is false, as it is at
         * its only call site, it also detaches after that first pause.
         */
        private class ResumeOnStopListener(
            private val resumeOnly: Boolean,
            private val lifecycle: Lifecycle,
            private val cont: CancellableContinuation<Result>,
        ) : Lifecycle.LifecycleObserver {
            override fun onPause() {
                if (cont.isActive) {
                    cont.resume(Result.Handled)
                }
                // Removal happens after the isActive check, so the observer detaches even if cont
                // was already resumed or cancelled.
                if (!resumeOnly) {
                    lifecycle.removeObserver(this)
                }
            }
        }
    }
}
