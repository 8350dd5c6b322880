/*
 * Assembles one sport event block: each call makes a new view, market row adapter and state mapper
 * from Params, wires them with the shared features and dispatchers into one presenter, and returns
 * presenter and view as a Node.
 */
package app.markets

import app.jalvedor.outcome.OutcomeOperation
import app.component.Node
import app.market.row.MarketAdapterFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import pm.tech.core.sdui.config.block.SideEffectActionable
import scoreboard3.ScoreboardFeature
import sportevent2.SportEventInfoContract

internal class SportEventBlockFactory(
  private val sportEventInfoFeature: SportEventInfoContract,
  private val marketsListFeature: EventViewContract,
  private val scoreboardFeature: ScoreboardFeature,
  private val outcomesFeature: OutcomeOperation,
  private val stateMapperAssistedFactory: MarketListStateMapperFactory,
  private val marketAdapterAssistedFactory: MarketAdapterFactory,
  private val toastDispatcher: ToastHost,
  private val navigationDispatcher: EffectDispatcher,
) {

  fun createBlock(param: Params): Node {
    val view = MarketsListViewImpl()
    // The row adapter receives only the odds highlight time from Params.
    val marketRowMapper = marketAdapterAssistedFactory.create(param.oddsHighlightTimeMs)
    // All five state configs go to the mapper; the highlight time does not.
    val ctx = MarketListStateMapper.Params(
      finishedState = param.finishedState,
      cancelState = param.cancelState,
      notFoundState = param.notFoundState,
      unknownErrorState = param.unknownErrorState,
      marketListEmptyState = param.marketListEmptyState,
    )
    val sportEventMapper = stateMapperAssistedFactory.create(ctx, marketRowMapper)
    val presenter = SportEventPresenter(
      view = view,
      sportEventInfoFeature = sportEventInfoFeature,
      scoreboardFeature = scoreboardFeature,
      marketsListFeature = marketsListFeature,
      outcomesFeature = outcomesFeature,
      stateMapper = sportEventMapper,
      toastDispatcher = toastDispatcher,
      navigationDispatcher = navigationDispatcher,
      firstConfig = param.finishedState.button.action,
      secondConfig = param.cancelState.button.action,
      thirdConfig = param.notFoundState.button.action,
    )
    return Node(listOf(presenter), view)
  }

  /**
   * Settings for one block: the highlight time for the market rows, plus the content shown for
   * five event and list states.
   */
  data class Params(
    val oddsHighlightTimeMs: Long,
    val finishedState: SideEffectActionable,
    val cancelState: SideEffectActionable,
    val notFoundState: SideEffectActionable,
    val unknownErrorState: SideEffectActionable,
    val marketListEmptyState: SideEffectActionable,
  )
}
