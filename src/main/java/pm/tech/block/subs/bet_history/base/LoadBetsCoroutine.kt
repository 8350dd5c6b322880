/*
 * Fetches the next page of bets for the current history type, starting from the loaded page's
 * nextToken.
 */
package pm.tech.block.subs.bet_history.base

import pm.tech.network.MwResult

internal suspend fun loadBets(
    executor: DraveNorFeatureProvider.DraveNorExecutor,
    provider: DraveNorFeatureProvider,
    getState: () -> DraveNorFeature.State,
    loaded: DraveNorFeature.State.Items.Loaded
) {
    executor.sendMessage(DraveNorFeatureProvider.Message.LoadingMore(true))

    // The history type comes from getState at call time, not from the loaded value, so it reflects
    // any switch made since then.
    val result = provider.networkApi.getDraveNor(HistoryTypes.toApiType(getState().historyType), loaded.nextToken)

    if (result is MwResult.SuccessResult) {
        executor.onBetsLoaded(result.result, getState)
    }
    // On failure, the loading-more flag is reset before FailedToLoadMore is posted.
    if (result is MwResult.ErrorResult) {
        executor.sendMessage(DraveNorFeatureProvider.Message.LoadingMore(false))
        executor.postNews(DraveNorFeature.Event.FailedToLoadMore)
    }
}
