/*
 * Assembles one screen node per call from a Screen and its build context. Each call creates a new
 * navigation model, engagement lock handler and layout evaluator. Each of these is handed to more
 * than one collaborator, so those collaborators act on the same objects. The presenter and the
 * engagement lock controller run as lifecycle plugins of the returned ScreenNode, alongside the
 * view.
 */
package app.screen

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.NodeLifecycleAware
import javax.inject.Provider
import analytics.Analytics
import app.config.ScreenConfigProvider
import app.connectivity.NetworkConnectivity
import app.engagement.EngagementLockHandler
import app.layout.EngagementLockController
import app.layout.LayoutEvaluator
import app.logging.ExceptionLogger
import app.navigation.AppearanceFactory
import app.navigation.EventChannel
import app.toast.ToastManager
import app.typing.EngagementLocker
import pm.tech.core.navigation.entity.Screen
import pm.tech.core.navigation.AppearanceArgs
import sdui.resolve.ConfigResolver

class RegularScreenFactory(
    private val predicateManager: ConfigResolver,
    private val appearanceFactory: AppearanceFactory,
    private val pullRefreshKickerImpl: EventChannel,
    private val screenConfigProvider: ScreenConfigProvider,
    private val toastManager: ToastManager,
    private val exceptionLogger: ExceptionLogger,
    private val secureKeyboardWatcher: Provider<NetworkConnectivity>,
    private val analytics: Analytics,
    private val engagementLocker: EngagementLocker
) {

    fun buildScreen(param: Screen, buildContext: BuildContext): Node {
        exceptionLogger.log("Open screen: ${param.id}")

        // The fixed key lets this model find its own entry in the saved state map of buildContext
        // when the node is rebuilt.
        val blockNavModel = PermanentNavModel<AppearanceArgs>(savedStateMap = buildContext.savedStateMap, key = "blockNavModel")

        // A single handler is passed to both the view and the presenter as their toast shower
        // delegate, so both go through the same instance.
        val engagementLockHandler = EngagementLockHandler(engagementLocker)
        val view = RegularScreenViewImpl(permanentNavModel = blockNavModel,
            toastShowerDelegate = engagementLockHandler)

        // One evaluator serves both the presenter and EngagementLockController.
        val evaluator = LayoutEvaluator(param, predicateManager, screenConfigProvider)

        // Both objects become lifecycle plugins of the node. The provider's get() runs once per
        // build, so the presenter receives whatever instance it returns at that moment.
        val lifecycleAwares = listOf<NodeLifecycleAware>(
            ScreenPresenter(
                evaluateLayoutHelper = evaluator,
                view = view,
                pullRefreshKicker = pullRefreshKickerImpl,
                toastManager = toastManager,
                navModel = blockNavModel,
                secureKeyboardWatcher = secureKeyboardWatcher.get(),
                analytics = analytics,
                toastShowerDelegate = engagementLockHandler
            ),
            EngagementLockController(engagementLocker, evaluator)
        )

        return ScreenNode(
            buildContext = buildContext,
            appearanceFactory = appearanceFactory,
            screen = param,
            navModel = blockNavModel,
            plugins = lifecycleAwares,
            view = view
        )
    }
}
