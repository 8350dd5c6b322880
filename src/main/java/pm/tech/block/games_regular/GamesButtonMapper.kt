/*
 * Turns the games service's button state into the header button that the casino header shows, and
 * exposes the map keys under which the block stores its saved game state and web browser id.
 */
package pm.tech.block.games_regular

import casino.header.CasinoHeaderFeature.HeaderIntent
import pm.tech.block.games_regular.discovery.beans.event.AbaButton

internal object GamesButtonMapper {

    // Keys under which the block keeps its state in the ancestor's saved-state map.
    private val SAVED_STATE_KEY = "${GamesRegularBlockPresenter::class.java.name}_saved_state"
    private val WEB_BROWSER_ID_KEY = "${GamesRegularBlockPresenter::class.java.name}_web_browser_id"

    /**
     * Read by GamesRegularBlock to look up the saved game state in the ancestor's saved-state map.
     */
    val savedStateKey: String
        get() = SAVED_STATE_KEY

    val webBrowserIdKey: String
        get() = WEB_BROWSER_ID_KEY

    /**
     * isLoading affects only the Refresh case; every other branch ignores it.
     */
    internal fun mapButton(state: GamesServiceFeature.ButtonState, isLoading: Boolean) : HeaderIntent.SetHeaderState.HeaderButton {
        return mapButtonState(btnState = state, isLoading = isLoading)
    }


    /**
     * The when expressions must cover every button id, so adding a new id means adding a branch
     * here.
     */
    private fun mapButtonState(btnState: GamesServiceFeature.ButtonState, isLoading: Boolean): HeaderIntent.SetHeaderState.HeaderButton =
        when (btnState) {
            is GamesServiceFeature.ButtonState.SimpleButton -> {
                when (btnState.buttonId) {
                    AbaButton.NonExecutable.Refresh -> HeaderIntent.SetHeaderState.HeaderButton.ButtonState.Refresh(isLoading)
                    // Deposit is never shown in the header.
                    AbaButton.NonExecutable.Deposit -> HeaderIntent.SetHeaderState.HeaderButton.ButtonState.HiddenButton
                }
            }
            is GamesServiceFeature.ButtonState.ExecutableButton -> {
                when (btnState.buttonId) {
                    // GoBack appears as a disabled button, and any Other id becomes an executable
                    // button whose payload is the whole ExecutableButton state.
                    AbaButton.Executable.GoBack -> HeaderIntent.SetHeaderState.HeaderButton.ButtonState.DisabledButton
                    is AbaButton.Executable.Other -> HeaderIntent.SetHeaderState.HeaderButton.Executable(title = btnState.title, payload = btnState)
                }
            }
        }
}
