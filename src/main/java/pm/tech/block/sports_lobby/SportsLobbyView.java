package pm.tech.block.sports_lobby;

import kotlinx.coroutines.flow.Flow;

public interface SportsLobbyView {

    /**
     * Supplies the lobby model as a Flow.
     */
    Flow<SportsLobby.LobbyTab> getModel();

    /**
     * Switches the lobby to the given tab.
     */
    void selectTab(SportsLobby.LobbyTab tab);
}
