/*
 * Creates a MarketRowPresenter from its Params through one abstract method.
 */
package app.lobby;

public interface LobbyFactory {
    MarketRowPresenter createLobby(MarketRowPresenter.Params params);
}
