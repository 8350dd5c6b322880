package app.lobby;

/**
 * Single method taking MarketRow.Params, so a lambda can implement it.
 */
public interface LobbyFactory {
    MarketRow createLobby(MarketRow.Params params);
}
