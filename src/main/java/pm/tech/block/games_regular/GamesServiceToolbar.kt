/*
 * Decides whether a toolbar state has a runnable button and calls exactly one of two callbacks,
 * returning true only when the button callback ran. Both callbacks default to no-ops.
 */
package pm.tech.block.games_regular

import buttons.toExecutableButton
import pm.tech.block.games_regular.GamesServiceFeature.ButtonState.ExecutableButton
import pm.tech.block.games_regular.GamesServiceFeature.ToolbarState

internal object GamesServiceToolbar {
  fun dispatchToolbarAction(
    state: ToolbarState,
    onButtonClick: (ToolbarState, ExecutableButton) -> Unit = ::noopButtonAction,
    onNoButton: (ToolbarState) -> Unit = ::noopToolbarAction,
  ): Boolean {
    // The action button takes priority; if it is absent or converts to null, the nav button is
    // tried.
    val executableButton = state.actionAbaButton?.let { toExecutableButton(it) }
        ?: state.navAbaButton?.let { toExecutableButton(it) }

    // A past external redirection blocks the button, so for example a convertible action button
    // with wasExternalRedirection true still calls onNoButton and returns false.
    return if (executableButton != null && !state.wasExternalRedirection) {
      onButtonClick(state, executableButton)
      true
    } else {
      onNoButton(state)
      false
    }
  }

  private fun noopButtonAction(state: ToolbarState, button: ExecutableButton) = Unit

  private fun noopToolbarAction(state: ToolbarState) = Unit
}
