package pm.tech.block.sports_lobby;

import flow.combine.Flow2;

public interface SportsLobbyView {

    /**
     * Supplies the lobby model as a Flow2.
     */
    Flow2 getModel();

    /**
     * Switches the lobby to the given tab.
     */
    void selectTab(SportsLobby.LobbyTab tab);
}
