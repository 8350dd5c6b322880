package app.markets

import app.jalvedor.outcome.OutcomeOperation
import app.component.Node
import app.market.row.MarketAdapterFactory
import app.navigation2.EffectDispatcher
import app.toast.ToastHost
import pm.tech.core.sdui.config.block.SideEffectActionable
import scoreboard3.ScoreboardFeature
import sportevent2.SportEventInfoContract

/**
 * Assembles one sport event block from shared features, with a presenter tied to its own view.
 */
internal class SportEventBlockFactory(
  private val sportEventInfoFeature: SportEventInfoContract,
  private val marketsListFeature: MarketsListFeature,
  private val scoreboardFeature: ScoreboardFeature,
  private val outcomesFeature: OutcomeOperation,
  private val stateMapperAssistedFactory: StateMapperFactory,
  private val marketAdapterAssistedFactory: MarketAdapterFactory,
  private val toastDispatcher: ToastHost,
  private val navigationDispatcher: EffectDispatcher,
) {

  /**
   * Each call builds a new view, row mapper, state mapper and presenter, so blocks never share UI
   * state.
   */
  fun createBlock(param: Params): Node {
    val view = MarketsListViewImpl()
    // The odds highlight duration reaches only the market row mapper.
    val marketRowMapper = marketAdapterAssistedFactory.create(param.oddsHighlightTimeMs)
    val ctx = SportEventStateMapper.Params(
      finished = param.finishedState,
      cancel = param.cancelState,
      notFound = param.notFoundState,
      unknownError = param.unknownErrorState,
      empty = param.marketListEmptyState,
    )
    val sportEventMapper = stateMapperAssistedFactory.create(ctx, marketRowMapper)
    // The back, cancel and not-found actions come from the matching states' button arguments. The
    // unknown-error and empty states reach only the mapper.
    val presenter = SportEventPresenter(
      view = view,
      sportEventInfoFeature = sportEventInfoFeature,
      scoreboardFeature = scoreboardFeature,
      marketsListFeature = marketsListFeature,
      outcomesFeature = outcomesFeature,
      stateMapper = sportEventMapper,
      toastDispatcher = toastDispatcher,
      navigationDispatcher = navigationDispatcher,
      backAction = param.finishedState.button.arguments,
      cancelAction = param.cancelState.button.arguments,
      notFoundAction = param.notFoundState.button.arguments,
    )
    return Node(listOf(presenter), view)
  }

  data class Params(
    val oddsHighlightTimeMs: Long,
    val finishedState: SideEffectActionable,
    val cancelState: SideEffectActionable,
    val notFoundState: SideEffectActionable,
    val unknownErrorState: SideEffectActionable,
    val marketListEmptyState: SideEffectActionable,
  )
}
