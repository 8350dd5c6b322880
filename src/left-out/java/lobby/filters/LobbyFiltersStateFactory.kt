package lobby.filters

import app.component.Node
import app.image.ImageAdapter
import app.navigation2.RefreshKicker

class LobbyFiltersStateFactory(
    private val lobbyFiltersFeature: LobbyFiltersFeature,
    private val imageAdapter: ImageAdapter,
    private val refreshKicker: RefreshKicker,
) {
    data class Params(val leaguesTitle: String)

    fun create(params: Params): Node {
        /**
         * One gateway per created node, shared by the presenter and the node so both use the same
         * instance.
         */
        val gateway = FreeBetGateway()
        return Node(
            presenters = listOf(
                LobbyFiltersPresenter(
                    feature = lobbyFiltersFeature,
                    errorMessageGateway = gateway,
                    imageAdapter = imageAdapter,
                    refreshKicker = refreshKicker,
                    leaguesTitle = params.leaguesTitle,
                ),
            ),
            gateway = gateway,
        )
    }
}
