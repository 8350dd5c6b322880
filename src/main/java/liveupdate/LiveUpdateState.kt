/*
 * Extension predicates on the view state, each true only for a Loaded state: its phase is active,
 * its phase is live, or its markets have loaded.
 */
package liveupdate

internal fun MarketsContract.ViewState.isPhaseStarted(): Boolean {
    return this is MarketsContract.ViewState.Loaded &&
        eventStatus.asPhaseStatus().isActive
}

internal fun MarketsContract.ViewState.isPhaseRunning(): Boolean {
    return this is MarketsContract.ViewState.Loaded &&
        eventStatus.asPhaseStatus().isLive
}

internal fun MarketsContract.ViewState.isLoadingMarkets(): Boolean {
    return this is MarketsContract.ViewState.Loaded && marketsLoaded
}
