/*
 * Fills the lobby's lazy list with the filters section first. Then, for the tab held in Compose
 * state, it adds a header item and either the events list or the leagues section of the shared nav
 * model.
 */
package pm.tech.block.sports_lobby

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.DpSize
import app.lazy.LazyRuntimeException
import sports.lobby.SportsLobbyComposables
import childlist.NavConfig
import pm.tech.block.sports_lobby.SportsLobby.LobbyTab
import pm.tech.block.sports_lobby.SportsLobby.LobbyTab.LobbyEventsTab
import pm.tech.block.sports_lobby.SportsLobby.LobbyTab.LobbyLeaguesTab

class SportsLobbyListSectionImpl(
    private val permanentNavModel: NavConfig.NavModel<*>,
) : SportsLobby {

    /**
     * Starts on the leagues tab; mutableStateOf lets readers observe changes made through render.
     */
    private var state: LobbyTab? by mutableStateOf<LobbyTab?>(LobbyLeaguesTab.INSTANCE)

    fun renderList(parentNode: SportsLobbyNode, lazyListScope: LazyListScope, listState: LazyListState) {
        parentNode.renderSection(lazyListScope, SportsLobbyNode.NavTarget.Filters, permanentNavModel, DpSize.Unspecified, listState)
        // With no tab, only the filters section is emitted.
        val state = state
            ?: return

        lazyListScope.item {
            SportsLobbyComposables.itemContent(this)
        }

        // Only the two INSTANCE objects map to sections; any other LobbyTab throws
        // LazyRuntimeException.
        when (state) {
            LobbyEventsTab.INSTANCE -> parentNode.renderSection(lazyListScope, SportsLobbyNode.NavTarget.EventsList, permanentNavModel, DpSize.Unspecified, listState)
            LobbyLeaguesTab.INSTANCE -> parentNode.renderSection(lazyListScope, SportsLobbyNode.NavTarget.Leagues, permanentNavModel, DpSize.Unspecified, listState)
            else -> throw LazyRuntimeException()
        }
    }

    override fun render(state: LobbyTab) {
        this.state = state
    }
}
