/*
 * Joins the scoreboard feature's flow with the market list's flow while the lifecycle is started,
 * and binds the resulting view actions to the view. Each combined emission works out a suspension
 * flag from the market state and picks an action from the scoreboard news.
 */
package scoreboard3

import kotlinx.coroutines.flow.combine
import flags.state.LifecycleBinder
import app.feature.state.toStateFlow
import app.selvara.launchOnStarted
import lifecycle.bridge.Lifecycle
import app.markets.EventViewContract
import markets.getItemsOrEmpty
import pm.tech.block.subs.sports.market.row.data.MarketResponse
import scoreboard.ScoreboardMapping as ScoreboardAdapter

class ScoreboardPresenter(
    private val view: PhoneSignupView,
    private val scoreboardFeature: ScoreboardFeature,
    private val marketsListFeature: EventViewContract,
    private val scoreboardAdapter: ScoreboardAdapter
) : LifecycleBinder {

    override fun attach(lifecycle: Lifecycle) {
        super.attach(lifecycle)
        lifecycle.launchOnStarted {
            // The combine call emits only after both flows have emitted once, and then again on
            // every emission from either flow, always pairing the latest value of each.
            combine(scoreboardFeature.toStateFlow(), marketsListFeature.toStateFlow()) { news, eventViewState ->
                // Whether the first row of the first market contains a suspended outcome.
                val isSuspended = (eventViewState as? EventViewContract.ViewState.EventLoaded)
                    ?.filter
                    ?.let { it as? EventViewContract.ViewState.EventLoaded.FilterState.Loaded }
                    ?.markets
                    ?.let { marketsResponse -> marketsResponse.getItemsOrEmpty().firstOrNull() }
                    ?.items
                    ?.firstOrNull()
                    ?.rows
                    ?.firstOrNull()
                    ?.cells
                    ?.any { responseCell ->
                        responseCell is MarketResponse.Item.Row.Cell.Outcome &&
                            responseCell.status == MarketResponse.OutcomeStatus.SUSPENDED
                    } ?: false

                // Because News is sealed, this when covers every case, so adding a News subtype
                // requires a new branch here.
                when (news) {
                    is ScoreboardFeature.News.Processing -> {
                        // The isSuspended flag is false whenever markets are not in the loaded
                        // filter state or any list on the way is empty, so before markets load the
                        // scoreboard maps as not suspended.
                        PhoneSignupView.ViewAction.NoOpAction(
                            scoreboardState = scoreboardAdapter.map(scoreboardState = news.scoreboard, isSuspended = isSuspended)
                        )
                    }

                    is ScoreboardFeature.News.FailedToLoad -> {
                        // This branch ignores the market state and the suspension flag.
                        PhoneSignupView.ViewAction.AgreeAction
                    }
                }
            }.bindTo(view)
        }
    }
}
