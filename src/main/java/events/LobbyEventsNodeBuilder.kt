/*
 * Wires up one lobby events section on each build call. The injected events and filters features,
 * the outcomes feature taken from the registry and a row presenter built from the scoreboard and
 * market row mappers all go into a single LobbyPresenter. That presenter drives a fresh
 * LobbyEventsViewImpl. The returned Node holds that one presenter and the view, so each build
 * gives the section its own view and presenter.
 */
package events

import app.component.Node
import app.image.ImageAdapter
import app.jalvedor.outcome.OutcomeOperation
import app.lobby.MarketRowPresenter
import app.locale.LocaleTagProvider
import app.market.row.MarketRowMapper
import app.navigation2.EffectDispatcher
import app.noderegistry.FeatureRegistry
import app.noderegistry.Identifier
import app.platform.Clock
import app.scoreboard.state.ScoreboardStateMapper
import app.toast.ToastHost
import bounty.button.ButtonEntityAdapter
import javax.inject.Provider
import lobby.events.LobbyEventsFeature
import lobby.events.LobbyEventsViewImpl
import lobby.events.LobbyPresenter
import lobby.filters.LobbyFiltersFeature
import market.ConfirmPayloadFactoryImpl
import pm.tech.block.sports_lobby.SportsLobbyAppearanceConfig
import pm.tech.core.utils.sports.OddsFormatter
import sporticons.SportIconManager

/**
 * Builds the lobby's events section: the event rows (scoreboard and market rows of each event) of
 * the lobby's events feature, with the outcome picks of the bet slip. The outcomes feature lives
 * in the registry under the node's identifier, as the lobby's other features do.
 */
class LobbyEventsNodeBuilder(
    private val eventsFeature: LobbyEventsFeature,
    private val filtersFeature: LobbyFiltersFeature,
    private val outcomesFeatureProvider: Provider<OutcomeOperation>,
    private val localeTagProvider: LocaleTagProvider,
    private val sportIconManager: SportIconManager,
    private val imageAdapter: ImageAdapter,
    private val oddsFormatter: OddsFormatter,
    private val clock: Clock,
    private val buttonAdapter: ButtonEntityAdapter,
    private val navigationDispatcher: EffectDispatcher,
    private val toastHost: ToastHost,
) {

    /**
     * Carries the section's appearance config. build reads from it the titles, badge label, error
     * and empty states, odds highlight time, competitor images flag and the open-event action.
     */
    data class Params(val eventsConfig: SportsLobbyAppearanceConfig.EventsConfig)

    fun build(sourceId: Identifier, params: Params): Node {
        val config = params.eventsConfig
        /**
         * Keyed by sourceId and OutcomeOperation's qualified name, as the lobby's other features
         * are. The provider supplies the instance the registry makes, and cancel is what the
         * registry is given to dispose of it.
         */
        val outcomesFeature = FeatureRegistry.getOrCreate(
            sourceId,
            OutcomeOperation::class.qualifiedName ?: throw IllegalArgumentException("Feature class name is not found"),
            factory = { outcomesFeatureProvider.get() },
            canceller = { it.cancel() },
        )
        /**
         * A new DateFormatter is made on each build. The today, tomorrow and boosted-badge texts
         * come straight from the config.
         */
        val scoreboards = ScoreboardStateMapper(
            localeTagProvider, app.date.DateFormatter(), sportIconManager, imageAdapter,
            ScoreboardStateMapper.Params(config.todayTitle, config.tomorrowTitle, config.badgeBoostedLabel),
        )
        /**
         * The market row mapper uses config.oddsHighlightTimeMs and the odds formatter. Paired
         * with the scoreboard mapper, it forms the sport event adapter through which the row
         * presenter turns events into rows.
         */
        val rows = MarketRowPresenter(
            MarketRowPresenter.Params(
                sportEventAdapter = ConfirmPayloadFactoryImpl(scoreboards, MarketRowMapper(config.oddsHighlightTimeMs, oddsFormatter)),
                moreBetsTitle = config.moreBetsTitle,
                errorState = config.errorState,
                emptyState = config.emptyState,
                showCompetitorsImages = config.showCompetitorsImages,
            ),
            clock,
            buttonAdapter,
        )
        val view = LobbyEventsViewImpl()
        /**
         * The same view instance goes to both the presenter and the Node, so what the presenter
         * renders is what the node shows.
         */
        return Node(
            listOf(
                LobbyPresenter(eventsFeature, filtersFeature, outcomesFeature, view, rows, navigationDispatcher, toastHost, config.openSportEvent),
            ),
            view,
        )
    }
}
