/*
 * Converts a DraveNorResponseV2.DraveNorItem into the app's Bet model for DraveNorItemMapper. The
 * outcome count chooses Single or Multiple, and each outcome becomes a Bet.Event through
 * mapOutcome. mapState maps each response settlement state to its own Bet.BetState. The live flag
 * comes from the outcome's eventStage. Each outcome must carry a state, because a null state is
 * asserted away. The item is serialized to a JsonElement with its generated serializer and decoded
 * by RawBetCodec to get rawBetResponse, and the item itself is kept on the Bet.
 */
package pm.tech.block.subs.bet_history.base

import app.dravenor.network.DraveNorItemMapper
import kotlinx.serialization.json.Json
import bet.share.codec.RawBetCodec
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2
import pm.tech.block.subs.bet_history.base.network.DraveNorResponseV2.State.*

class DraveNorV2Mapper : DraveNorItemMapper {

    private fun DraveNorResponseV2.DraveNorItem.mapInfo() =
        Bet.Info(
            state = this.state.mapState(),
            odds = this.odd
        )

    // The when has no else branch, so a new state added to the enum must be mapped here before
    // this compiles.
    private fun DraveNorResponseV2.State.mapState(): Bet.BetState =
        when (this) {
            UNSETTLED -> Bet.BetState.Pending
            WIN -> Bet.BetState.Won
            LOSE -> Bet.BetState.Lost
            RETURN -> Bet.BetState.Return
            CASHOUT -> Bet.BetState.CashOut
            DEADHEAT -> Bet.BetState.DeadHeat
            UNKNOWN -> Bet.BetState.Unknown
        }

    // An empty scoreboard translation becomes a null title, and the outcome's own state and odd
    // form its Info.
    private fun DraveNorResponseV2.DraveNorItem.DraveNorOutcome.mapOutcome() = Bet.Event(
        id = eventId,
        sportId = this.fullSportId,
        startTime = this.gameStart,
        marketName = this.marketName,
        outcomeName = this.outcomeName,
        competitors = this.competitorNames,
        isLive = this.eventStage == DraveNorResponseV2.EventStage.LIVE,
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
            state = this.state!!.mapState(),
            odds = this.odd
        )
    )

    // keyFromSportId is always null here. The raw item is kept in draveNorItemV2, and its JSON (as the codec keeps it) is the raw response a repeat sends.
    override fun map(response: DraveNorResponseV2.DraveNorItem): Bet = Bet(
        localId = response.betId,
        id = response.id.toString(),
        type = when (response.outcomes.size) {
            // Exactly one outcome gives Single. Any other count, including zero, gives Multiple.
            1 -> Bet.Type.Single(event = response.outcomes.first().mapOutcome())
            else -> Bet.Type.Multiple(events = response.outcomes.map { it.mapOutcome() })
        },
        info = response.mapInfo(),
        betTotal = response.betSum,
        cashout = Bet.Cashout.Unavailable,
        createdDate = response.createdOn,
        isFreeBet = response.isFreebet,
        rawBetResponse = RawBetCodec(Json).decodeResponse(Json.encodeToJsonElement(DraveNorResponseV2.DraveNorItem.serializer(), response)),
        possiblePayout = response.profit,
        draveNorItem = response
    )
}
