/*
 * Builds the store that tracks whether a menu group is expanded. A toggle intent reaches
 * IntentExecutor, which reads the current state and fires a ChangeExpanded action holding the
 * opposite flag. Reducer then copies that flag into a new State. MenuGroupStore hands every
 * Feature member to the feature that featureFactory.create builds from the initial state, the
 * executor and the reducer.
 */
package pm.tech.block.menu.group

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import kotlin.coroutines.CoroutineContext
import ui.CallbackExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

internal class MenuGroupComponent(
    private val featureFactory: FeatureFactory,
) {

    sealed class Action {
        data class ChangeExpanded(val isExpanded: Boolean) : Action()
    }

    /**
     * Returns a copied State, so an earlier state object is never changed.
     */
    inner class Reducer : app.feature.state.Reducer<MenuGroupContract.State, Action> {
        override fun MenuGroupContract.State.reduce(
            msg: Action,
        ): MenuGroupContract.State = when (msg) {
            is Action.ChangeExpanded -> copy(
                isExpanded = msg.isExpanded
            )
        }
    }

    inner class IntentExecutor(
        mainContext: CoroutineContext,
    ) : CallbackExecutor<MenuGroupContract.Intent, Nothing, MenuGroupContract.State, Action, Nothing>(
        mainContext = mainContext
    ) {
        override fun onIntent(
            intent: MenuGroupContract.Intent,
            getState: () -> MenuGroupContract.State,
        ): Unit = when(intent) {
            MenuGroupContract.Intent.ToggleClicked -> {
                // The new value is read from state at click time. For example, isExpanded = false
                // fires ChangeExpanded(true), and the reducer stores true.
                Action.ChangeExpanded(
                    !getState().isExpanded
                ).fire()
            }
        }
    }

    // All feature members are delegated to the feature built by the factory.
    private inner class MenuGroupStore(
        initiallyExpanded: Boolean,
        mainContext: CoroutineContext,
    ) : MenuGroupContract,
        Feature<MenuGroupContract.Intent, MenuGroupContract.State, Nothing> by featureFactory.create(
            name = "MenuGroupFeature",
            initialState = MenuGroupContract.State(isExpanded = initiallyExpanded),
            executor = IntentExecutor(mainContext),
            reducer = Reducer(),
        )

    /**
     * The default context joins the main dispatcher with a SupervisorJob, so one failing child
     * coroutine does not cancel the others. Each call builds a separate store whose feature is
     * created when the store is constructed.
     */
    fun createStore(
        mainContext: CoroutineContext = Dispatchers.Main.plus(SupervisorJob()),
        initiallyExpanded: Boolean,
    ): MenuGroupContract = MenuGroupStore(
        initiallyExpanded = initiallyExpanded,
        mainContext = mainContext,
    )
}
