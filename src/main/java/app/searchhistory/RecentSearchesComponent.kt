/*
 * Turns search-history feature state into view state and sends view actions back to the feature,
 * with both bindings set up inside the lifecycle's startStop block. An empty query list maps to an
 * Empty screen, and any other list maps to a Content list, with the titles taken from Params.
 * Dismiss becomes a ClearAll intent and Copy becomes a Selected intent carrying the copied value.
 * Copy also hides the keyboard, through a second, separate collection of the view's action flow.
 */
package app.searchhistory

import app.feature.state.toStateFlow
import app.selvara.LifecycleScope
import app.selvara.startStop
import app.searchhistory.ClipboardWriter.Action
import app.searchhistory.ClipboardWriter.State
import app.viewflow.toFlow
import flags.state.LifecycleBinder
import keyboard.KeyboardController
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import lifecycle.bridge.Lifecycle
import pm.tech.core.sdui.config.block.SideEffectDefault

class RecentSearchesComponent(
  private val params: Params,
  private val feature: SearchHistoryFeature,
  private val view: ClipboardWriter,
  private val keyboardController: KeyboardController,
) : LifecycleBinder {

  override fun attach(lifecycle: Lifecycle) {
    // Start listening to flows and setting up the logic.
    super.attach(lifecycle)
    lifecycle.startStop {
      observeState(this)
      observeViewEvents(this)
    }
  }

  private fun observeState(scope: LifecycleScope) {
    scope.render(
      feature
        .toStateFlow()
        .map { state ->
          when {
            // With no stored queries the view shows the empty-state title and message; any
            // non-empty list, even a single query, goes to Content unchanged and in the feature's
            // order.
            state.queries.isEmpty() -> State.Empty(
              title = params.emptyState.title,
              message = params.emptyState.message,
            )
            else -> State.Content(
              recentTitle = params.recentTitle,
              clearAllText = params.clearAllTitle,
              items = state.queries
            )
          }
        },
      view,
    )
  }

  private fun observeViewEvents(scope: LifecycleScope) {
    // forward the view actions to the feature
    scope.sendTo(
      view.toFlow()
        .mapNotNull {
          when (it) {
            // Dismiss clears the whole history rather than one entry.
            Action.Dismiss -> SearchHistoryFeature.Intent.ClearAll
            is Action.Copy -> SearchHistoryFeature.Intent.Selected(it.value)
          }
        },
      feature,
    )

    // Hide the keyboard on a Copy action
    scope.collect(view.toFlow()) { action ->
      when (action) {
        is Action.Copy -> keyboardController.hideKeyboard()
        // Dismiss needs no keyboard handling; this branch only keeps the when exhaustive.
        Action.Dismiss -> Unit
      }
    }
  }

  data class Params(
    val recentTitle: String,
    val clearAllTitle: String,
    val emptyState: SideEffectDefault,
  ) {
    companion object {
      /**
       * Copies the three display values from the factory's node params.
       */
      fun fromNodeParams(nodeParams: SearchHistoryComponentFactory.Params) =
        Params(
          recentTitle = nodeParams.recentTitle,
          clearAllTitle = nodeParams.clearAllTitle,
          emptyState = nodeParams.emptyState,
        )
    }
  }
}
