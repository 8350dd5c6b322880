package app.dravenor.ui

import app.totals.DraveNorItem
import app.totals.DraveNorOpenItemViewState
import pm.tech.block.subs.bet_history.base.Bet

/**
 * Turns a bet into the card the my-bets list shows; the loading flags mark the bet whose share or
 * repeat is under way, and a multiple bet lists its events when expanded.
 */
interface DraveNorItemMapper {
    fun createCard(
        bet: Bet,
        isShareLoading: Boolean,
        isZenterixLoading: Boolean,
        isExpanded: Boolean,
    ): DraveNorItem

    /**
     * The card of the details screen: the bet with all its events, the repeat button as the config
     * gives it, or none when [isZenteRixVisible] is false.
     */
    fun toItem(bet: Bet, isZenterixLoading: Boolean, isZenteRixVisible: Boolean): DraveNorItem =
        createCard(bet, isShareLoading = false, isZenterixLoading = isZenterixLoading, isExpanded = true).let {
            if (!isZenteRixVisible && it is DraveNorOpenItemViewState) it.copy(zenterixButtonEntity = null) else it
        }
}
