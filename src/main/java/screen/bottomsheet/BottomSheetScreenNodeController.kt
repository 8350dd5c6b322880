/*
 * A plugin that ties a bottom sheet node to the action dispatcher and the layout evaluator. On
 * create, it registers lifecycle observers that add itself as an action consumer on start and
 * remove it on stop. For the span from create to destroy, it collects layout states, applies their
 * appearances to the shared nav model, and copies them into a view state that is bound to the
 * view. Any action it receives hides the sheet, detaches from the dispatcher and finishes the
 * node.
 */
package screen.bottomsheet

import androidx.lifecycle.Lifecycle as AndroidLifecycle
import app.layout.LayoutEvaluator
import app.component.param.Behavior
import app.selvara.LifecycleScope
import app.selvara.createDestroy
import app.layout.applyLayout
import app.layout.appearances
import lifecycle.bridge.Lifecycle
import lifecycle.bridge.wrapLifecycle
import app.navigation.ActionDispatcher
import navigation.EventsFeature
import com.bumble.appyx.core.clienthelper.interactor.Interactor
import com.bumble.appyx.core.navigation.model.permanent.PermanentNavModel
import kotlinx.coroutines.flow.MutableStateFlow
import pm.tech.core.navigation.AppearanceArgs
import pm.tech.core.sdui.config.action.BehaviorConfig

class BottomSheetScreenNodeController(
    private val navigationManager: ActionDispatcher,
    private val view: BottomSheetScreenView,
    private val evaluateLayoutHelper: LayoutEvaluator,
    private val blockNavModel: PermanentNavModel<AppearanceArgs>,
) : Interactor<BottomSheetAppearanceNode>(), EventsFeature {

    /**
     * Starts with hide false and no appearances; it is bound to the view in setupCreateDestroy.
     */
    private val state: MutableStateFlow<BottomSheetScreenView.ViewState> =
        MutableStateFlow(BottomSheetScreenView.ViewState())

    override val name = "BottomSheetScreenNodeController"

    override fun onCreate(androidLifecycle: AndroidLifecycle) {
        super.onCreate(androidLifecycle)

        val javaLcl = androidLifecycle.wrapLifecycle()

        registerCallbacks(lifecycle = javaLcl)

        javaLcl.createDestroy {
            setupCreateDestroy(createDestroy = this)
        }
    }

    override suspend fun handleAction(behavior: Behavior): navigation.ActionHandler.Result {
        // Every action takes the same path through showSheet; only a Pop config reports Handled,
        // and all others report Unhandled.
        return if (behavior.config is BehaviorConfig.Pop) {
            showSheet()
            navigation.ActionHandler.Result.Handled
        } else {
            showSheet()
            navigation.ActionHandler.Result.Unhandled
        }
    }

    private fun registerCallbacks(lifecycle: Lifecycle) {
        // The listener stays registered after it has fired.
        val keepSubscribed = true
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onStart() {
                    navigationManager.addConsumer(this@BottomSheetScreenNodeController)
                    if (!keepSubscribed) {
                        lifecycle.removeObserver(this)
                    }
                }
            }
        )
        // Paired with the start observer, this keeps the controller registered as a consumer only
        // between start and stop, and it re-adds itself on each later start.
        lifecycle.addObserver(
            object : Lifecycle.LifecycleObserver {
                override fun onStop() {
                    navigationManager.removeConsumer(this@BottomSheetScreenNodeController)
                }
            }
        )
    }

    /**
     * Each layout emission is applied to the nav model before its appearances are copied into the
     * state, so the nav model is updated ahead of the view state that lists the same appearances.
     */
    private fun setupCreateDestroy(createDestroy: LifecycleScope) {
        createDestroy.collect(
            evaluateLayoutHelper.layoutFlow(),
        ) { layoutState ->
            applyLayout(blockNavModel, layoutState.appearances)

            state.updateState {
                it.copy(
                    appearances = layoutState.appearances,
                )
            }
        }

        createDestroy.bind(state, view)
    }

    /**
     * Replaces value with the transform of the current value; a result equal to the current state
     * emits nothing, because StateFlow conflates equal values.
     */
    private fun MutableStateFlow<BottomSheetScreenView.ViewState>.updateState(transform: (BottomSheetScreenView.ViewState) -> BottomSheetScreenView.ViewState) {
        value = transform(value)
    }

    /**
     * Detaches from the dispatcher, sets hide to true so the view can animate the sheet out, and
     * then finishes the node.
     */
    private fun showSheet() {
        navigationManager.removeConsumer(this@BottomSheetScreenNodeController)
        state.updateState { it.withHidden() }
        node.finish()
    }

    /**
     * Keeps the appearances and flips only the hide flag.
     */
    private fun BottomSheetScreenView.ViewState.withHidden() = copy(hide = true)
}
