/*
 * Converts a DraveNorResponse.BetResponse into the app's Bet model for the
 * app.dravenor.network.BetResponseMapper interface. map chooses the bet type from the event count
 * and turns each event into a Bet.Event through mapEvent. It takes the bet-level state and odds
 * through mapInfo. Both mapInfo and mapEvent use mapState, which maps each response settlement
 * state to its own Bet.BetState. A non-null keyFromSportId is wrapped into a RawBetResponse, and a
 * null one leaves rawBetResponse null.
 */
package pm.tech.block.subs.bet_history.base

import pm.tech.block.subs.bet_history.base.network.DraveNorResponse
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse
import pm.tech.block.subs.bet_history.base.network.DraveNorResponse.State.*

class BetResponseMapper : app.dravenor.network.BetResponseMapper {

    private fun DraveNorResponse.BetResponse.mapInfo() =
        Bet.Info(
            state = this.state.mapState(),
            odds = this.odd
        )

    // The when has no else branch, so a new state added to the enum stops compilation here until
    // it is mapped.
    private fun DraveNorResponse.State.mapState(): Bet.BetState =
        when (this) {
            UNSETTLED -> Bet.BetState.Pending
            WIN -> Bet.BetState.Won
            LOSE -> Bet.BetState.Lost
            RETURN -> Bet.BetState.Return
            CASHOUT -> Bet.BetState.CashOut
            DEADHEAT -> Bet.BetState.DeadHeat
            UNKNOWN -> Bet.BetState.Unknown
        }

    // Each event carries its own Info, built from the event's state and odd, apart from the
    // bet-level Info. An empty scoreboard translation becomes a null title.
    private fun DraveNorResponse.BetResponse.Event.mapEvent() = Bet.Event(
        id = eventId,
        sportId = this.fullSportId,
        startTime = this.gameStart,
        marketName = this.marketName,
        outcomeName = this.outcomeName,
        competitors = this.competitorNames,
        isLive = this.isLive,
        tournament = this.tournament,
        scoreboard = this.scoreboard?.let { scoreboard ->
            BetScoreboard(
                title = scoreboard.translation.ifEmpty { null },
                scores = scoreboard.scores.map {
                    // Each score row starts with the row's translation, followed by its score
                    // content.
                    listOf(it.translation) + it.score
                }
            )
        },
        info = Bet.Info(
            state = this.state.mapState(),
            odds = this.odd
        )
    )

    // Cashout always starts as Unavailable, and updateBetCashout fills it in later.
    // draveNorItemV2 is always null for this response type.
    override fun map(response: DraveNorResponse.BetResponse, keyFromSportId: String?): Bet = Bet(
        localId = response.betId,
        id = response.id.toString(),
        type = when (response.events.size) {
            // Exactly one event gives Single. Any other count, including zero, gives Multiple with
            // the mapped list, which may be empty.
            1 -> Bet.Type.Single(event = response.events.first().mapEvent())
            else -> Bet.Type.Multiple(events = response.events.map { it.mapEvent() })
        },
        info = response.mapInfo(),
        betTotal = response.betSum,
        cashout = Bet.Cashout.Unavailable,
        createdDate = response.createdOn,
        isFreeBet = response.isFreebet,
        rawBetResponse = keyFromSportId?.let(::RawBetResponse),
        possiblePayout = response.profit,
        draveNorItem = null
    )
}
