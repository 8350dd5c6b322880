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
         * One view per created node, shared by the presenter and the node so both use the same
         * instance.
         */
        val view = LobbyFiltersViewImpl()
        return Node(
            listOf(
                LobbyFiltersPresenter(
                    feature = lobbyFiltersFeature,
                    view = view,
                    imageAdapter = imageAdapter,
                    refreshKicker = refreshKicker,
                    leaguesTitle = params.leaguesTitle,
                ),
            ),
            view,
        )
    }
}
