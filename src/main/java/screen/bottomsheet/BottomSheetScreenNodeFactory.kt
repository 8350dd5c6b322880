/*
 * Assembles a bottom sheet screen node from a Screen. Each build creates one PermanentNavModel,
 * shared by the node, its view and the controller, so the appearances the controller applies are
 * the ones the node resolves and the view lists. One LayoutEvaluator for the screen feeds both the
 * controller and the engagement lock controller, so both observe the same layout for that screen.
 */
package screen.bottomsheet

import app.layout.EngagementLockController
import app.layout.LayoutEvaluator
import app.navigation.ActionDispatcher
import app.navigation.AppearanceFactory
import app.config.ScreenConfigProvider
import sdui.resolve.ConfigResolver
import app.typing.EngagementLocker
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import com.bumble.appyx.core.node.Node
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.navigation.entity.Screen

class BottomSheetScreenNodeFactory(
    private val predicateManager: ConfigResolver,
    private val appearanceFactory: AppearanceFactory,
    private val navigationManager: ActionDispatcher,
    private val screenConfigProvider: ScreenConfigProvider,
    private val engagementLocker: EngagementLocker,
) {

    fun build(
        param: Screen,
        buildContext: BuildContext,
    ): Node {
        // Backed by the build context's saved state map, so the model's state is tied to that
        // node's saved state.
        val blockNavModel = PermanentNavModel<AppearanceArgs>(
            savedStateMap = buildContext.savedStateMap,
        )

        val nodeView = BottomSheetScreenViewImpl(blockNavModel)

        val evaluateLayoutHelper =
            LayoutEvaluator(
                screen = param,
                predicateManager = predicateManager,
                screenConfigProvider = screenConfigProvider,
            )

        // The same view instance serves as the node's view and as the controller's render target.
        return BottomSheetAppearanceNode(
            appearanceFactory = appearanceFactory,
            screen = param,
            buildContext = buildContext,
            blockNavModel = blockNavModel,
            view = nodeView,
            plugins = listOf(
                BottomSheetScreenNodeController(
                    navigationManager = navigationManager,
                    view = nodeView,
                    evaluateLayoutHelper = evaluateLayoutHelper,
                    blockNavModel = blockNavModel,
                ),
                EngagementLockController(
                    engagementLocker = engagementLocker,
                    evaluateLayoutHelper = evaluateLayoutHelper,
                ),
            )
        )
    }
}
