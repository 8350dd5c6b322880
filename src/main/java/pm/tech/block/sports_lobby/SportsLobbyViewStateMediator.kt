/*
 * Keeps the selected lobby tab in a StateFlow that starts at null; selectTab sets it, and getModel
 * returns that same mutable flow.
 */
package pm.tech.block.sports_lobby

import kotlinx.coroutines.flow.MutableStateFlow
import pm.tech.block.sports_lobby.SportsLobby.LobbyTab

class SportsLobbyViewStateMediator : SportsLobbyView {

    override fun selectTab(viewState: LobbyTab) {
        stateFlow.value = viewState
    }
    private val stateFlow = MutableStateFlow<LobbyTab?>(null)
    override fun getModel(): MutableStateFlow<LobbyTab?> = stateFlow

}
