/*
 * Sets up a signed-in player with placed bets for the My bets screens. It signs up an account with
 * a balance of 50.0 and stores the session through StartHarness, so the app starts signed in. It
 * places each bet over Retrofit's PlaceBetApi, asserting that each one succeeds. The clients are
 * returned so the caller can make further calls, such as a cash-out.
 */
package start

import bettype.BetTypeDto
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.network.MwResult
import sports.SportsClients

/** A player signed in on the app with 5.00 bets placed at the stand-in, each on the events of one of [bets] (two or more: a multiple). */
fun signedInWithBets(phone: String, vararg bets: List<String>): SportsClients {
    val clients = SportsClients(StartHarness.startStandIn())
    // 50.0 covers up to ten stakes of 5.0.
    val session = clients.signUp(phone, balance = 50.0)
    StartHarness.keepSession(session)
    // The first argument to placeBet differs for each bet, for example "+255712000066-0", then
    // "-1". A list of one event makes a Singlebet; any other size, including an empty list, takes
    // the Parlay branch.
    bets.forEachIndexed { index, eventIds ->
        val placed = runBlocking {
            clients.retrofit.create(PlaceBetApi::class.java).placeBet(
                "$phone-$index",
                PlaceBetApi.PlaceBetRequest(
                    betType = if (eventIds.size == 1) BetTypeDto.Singlebet else BetTypeDto.Parlay, amount = 5.0, acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                    freebetId = null,
                    outcomes = eventIds.map { eventId ->
                        BetPlacementOutcomeRequest(
                            eventId = eventId,
                            selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                                marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                                outcomeType = 1,
                            ),
                        )
                    },
                ),
            )
        }
        // This stops at the first bet that fails, so every returned session has all its bets
        // placed.
        assertTrue(placed is MwResult.SuccessResult)
    }
    return clients
}
