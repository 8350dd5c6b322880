/*
 * Builds a leagues UI section by wiring a new LobbyLeaguesView and LobbyLeaguesPresenter to the
 * features, adapters and navigation dispatcher given to the constructor. Each buildSection call
 * makes a fresh view and presenter, but they all reuse the same feature instances.
 */
package app.tournament

import app.component.Node
import app.image.ImageAdapter
import app.navigation2.EffectDispatcher
import bounty.button.ButtonEntityAdapter
import lobby.filters.LobbyFiltersFeature
import pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig

class LeaguesSectionProvider(
  private val lobbyLeaguesFeature: TournamentsScreen,
  private val lobbyFiltersFeature: LobbyFiltersFeature,
  private val buttonAdapter: ButtonEntityAdapter,
  private val navigationDispatcher: EffectDispatcher,
  private val imageAdapter: ImageAdapter
) {

  data class Params(
    val leaguesConfig: SportsLobbyAppearanceConfig.LeaguesConfig
  )

  fun buildSection(params: Params): Node {
    val view = LobbyLeaguesView()
    val leaguesPresenter = LobbyLeaguesPresenter(
        lobbyLeaguesFeature,
        lobbyFiltersFeature,
        view,
        params.leaguesConfig,
        buttonAdapter,
        navigationDispatcher,
        imageAdapter
    )

    /**
     * The Node pairs its presenters with the view they drive.
     */
    return Node(listOf(leaguesPresenter), view)
  }
}
