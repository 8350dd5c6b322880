/*
 * Turns the history feature's state into view states and sends the view's button events back to
 * the feature or to navigation. Each emitted feature state goes through bindHistoryState, becomes
 * an error, empty or idle state, and is passed to view.render. Clicks come back through
 * bindEvents: the error button asks the feature to reload, and the empty button dispatches the
 * navigation action configured for the current history type. Both collections are started inside
 * the scope that lifecycle.startStop provides, after the base attach has run.
 */
package pm.tech.block.jalvedor.history_v4

import app.component.param.createAction
import flags.state.LifecycleBinder
import bounty.button.ButtonEntityAdapter
import kotlinx.coroutines.flow.map
import lifecycle.bridge.Lifecycle
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.navigation2.EffectDispatcher
import pm.tech.block.subs.bet_history.base.DraveNorFeature
import app.feature.state.toStateFlow
import app.header.content.callbackFlow

internal class DraveNorV4Presenter(
    private val historyFeature: DraveNorFeature,
    private val config: BetsHistoryAppearanceConfigV4,
    private val navigationDispatcher: EffectDispatcher,
    private val view: BetsHistoryContract,
    private val buttonAdapter: ButtonEntityAdapter
) : LifecycleBinder {

    /**
     * Only an error, or a loaded result with no bets, produces a content state; every other case
     * maps to IdleState, and for IdleState the view shows the history list.
     */
    private fun bindHistoryState(scope: LifecycleScope) {
        scope.collect(
            historyFeature.toStateFlow().map {
                when (val items = it.items) {
                    DraveNorFeature.State.Items.ErrorState -> {
                        BetsHistoryContract.BetsHistoryState.ContentState.ErrorState(
                            title = config.errorState.title,
                            message = config.errorState.message,
                            errorButton = buttonAdapter.adapt(config.errorState.button)
                        )
                    }

                    is DraveNorFeature.State.Items.Loaded -> {
                        when {
                            // An empty loaded list picks an empty state. A non-empty list returns
                            // IdleState, so the bets are shown by the list child rather than by
                            // this presenter.
                            items.bets.isEmpty() -> it.toEmptyState()
                            else -> BetsHistoryContract.BetsHistoryState.IdleState
                        }
                    }

                    // Loading has no UI of its own here and looks the same as a loaded list.
                    DraveNorFeature.State.Items.Loading -> BetsHistoryContract.BetsHistoryState.IdleState
                }
            }
        ) { view.render(it) }
    }

    private fun bindEvents(scope: LifecycleScope) {
        scope.collect(view.callbackFlow()) {
            when (it) {
                BetsHistoryContract.BetsHistoryEvent.ErrorButtonClickedEvent -> {
                    // The reloaded result arrives through the same state flow collected in
                    // bindHistoryState, and it replaces the error on screen.
                    historyFeature.accept(DraveNorFeature.Intent.Reload)
                }

                BetsHistoryContract.BetsHistoryEvent.EmptyButtonClickedEvent -> {
                    navigateToDetail()
                }
            }
        }
    }

    /**
     * For example, an OpenType history selects emptyStateOpenBets and sets isOpened to true; any
     * other type selects emptyStateSettledBets with isOpened false. Both button fields are adapted
     * from the same selected button, so whichever one the view picks, it shows the same content.
     */
    private fun DraveNorFeature.State.toEmptyState(): BetsHistoryContract.BetsHistoryState.ContentState.EmptyState {
        val emptyStateParams = if (historyType is DraveNorFeature.State.HistoryType.OpenType) {
            config.emptyStateOpenBets
        } else {
            config.emptyStateSettledBets
        }
        return BetsHistoryContract.BetsHistoryState.ContentState.EmptyState(
            title = emptyStateParams.title,
            message = emptyStateParams.message,
            isOpened = historyType is DraveNorFeature.State.HistoryType.OpenType,
            emptyOpenedButton = buttonAdapter.adapt(emptyStateParams.button),
            emptySettledButton = buttonAdapter.adapt(emptyStateParams.button)
        )
    }

    private fun navigateToDetail() {
        // The type is read from the feature's state at click time, not from the state that was
        // last rendered.
        val open = historyFeature.state.historyType is DraveNorFeature.State.HistoryType.OpenType

        val action = (when (open) {
            true -> config.emptyStateOpenBets.button.action
            false -> config.emptyStateSettledBets.button.action
        })

        // When the configured button has no action, the click is ignored.
        action?.let { configuredAction ->
            navigationDispatcher.dispatch(configuredAction.createAction())
        }
    }

    override fun attach(lifecycle: Lifecycle) {
        // The base attach runs before the bindings are registered.
        super.attach(lifecycle)
        lifecycle.startStop {
            bindHistoryState(this)
            bindEvents(this)
        }
    }

}
