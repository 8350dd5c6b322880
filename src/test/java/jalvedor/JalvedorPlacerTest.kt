/*
 * Places slips through JalvedorPlacer2 against the server reached through SportsClients, for a
 * signed-up account holding 100.0. Each test builds a slip by adding outcome o6 and setting the
 * stake on the server, maps the response, sometimes rewrites its odds, and passes it to placeBet.
 * The account's available balance on the server then shows whether money moved. Where a test
 * inspects the relay, it subscribes on an IO coroutine before placeBet so it catches what the
 * placer emits. The BalanceManager here only counts refresh calls and always answers with an
 * error.
 */
package jalvedor

import app.account.balance.AccountBalance
import app.account.balance.BalanceManager
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.jalvedor.JalvedorPlacer
import app.jalvedor.JalvedorPlacer2
import app.jalvedor.outcome.OutcomeApi
import jalvedor.api.JalvedorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import sports.SportsClients

/**
 * Placing the slip through the app's placer against the stand-in: the stake against the balance,
 * and the odds the user saw against the current ones.
 */
class JalvedorPlacerTest {

    private val clients = SportsClients()
    private val session = clients.signUp("0712000021", balance = 100.0)
    private val service = clients.retrofit.create(JalvedorService::class.java)
    private val relay = JalvedorRelay()
    /**
     * Counts refreshBalance calls; the successful placement expects exactly one.
     */
    private var refreshes = 0
    private val placer = JalvedorPlacer2(Semaphore(), JalvedorResponseMapper(), service, relay, object : BalanceManager {
        override suspend fun refreshBalance(): MwResult<AccountBalance, NetworkError<ApmError>> {
            refreshes++
            return MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalStateException("not asked here")))
        }

        // Always null, since no test here reads the balance flow.
        override fun balanceFlow(refresh: Boolean): StateFlow<AccountBalance?> = MutableStateFlow(null)
    })

    @After
    fun stop() = clients.stop()

    /**
     * Adds o6 with no anonymous token and sets the stake, then returns the mapped slip. The cast
     * fails the test if the server refuses the stake.
     */
    private fun slip(stake: Double): Jalvedor = runBlocking {
        clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, "o6", AddOutcomeRequestBody(lineItemId = "e2-m1-i", outcomeSource = "sport_view"))
        JalvedorResponseMapper().map((service.setBetAmount(null, stake) as MwResult.SuccessResult).result)
    }

    /**
     * Copies every field but gives each outcome the given odds, so the slip differs from the
     * server's only in its odds.
     */
    private fun Jalvedor.withOdds(odds: Double) = Jalvedor(
        outcomes.map { Jalvedor.Outcome(it.id, it.oldId, it.isSuspended, it.isInCompatible, it.market, it.outcome, it.event, odds, it.isLive) },
        type, totalOdds, interdependentOutcomesExist, inactiveOutcomesExist, userBalance, isPotentialWinLimitExceeded,
        minBet, enteredAmount, betPresets, betInfo, parlayBoost, freeBetMode,
    )

    @Test
    fun placingTakesTheStakeEmptiesTheSlipAndRefreshesTheBalance() = runBlocking {
        // Subscribes before placing, so the slip the relay emits after placement is caught.
        val emitted = CoroutineScope(Dispatchers.IO).async { relay.jalvedorFlow().first() }
        assertTrue(placer.placeBet(slip(10.0), false) is MwResult.SuccessResult)
        // 100.0 minus the 10.0 stake, with a 0.001 tolerance for the Double balance.
        assertEquals(90.0, session.account.available, 0.001)
        assertTrue(emitted.await().hasNoOutcomes)
        // Exactly one refresh follows success, and the placement still succeeds even though the
        // refresh returns an error.
        assertEquals(1, refreshes)
    }

    @Test
    fun aStakeOverTheBalanceShowsTheStandInsMessage() = runBlocking {
        val result = placer.placeBet(slip(1000.0), false)
        // The server's refusal text arrives as a General result, and the balance stays at 100.0.
        assertEquals(JalvedorPlacer.PlaceBetResult.General("The balance is too low"), (result as MwResult.ErrorResult).result)
        assertEquals(100.0, session.account.available, 0.001)
    }

    @Test
    fun changedOddsAreRefusedUnlessAcceptedAutomatically() = runBlocking {
        // The odds 9.99 play the part of what the user saw; the assertion below relies on them
        // differing from the server's current odds.
        val seen = slip(10.0).withOdds(9.99)
        val reloaded = CoroutineScope(Dispatchers.IO).async { relay.jalvedorFlow().first() }
        // With automatic acceptance off, the odds mismatch is refused before any money moves.
        val refused = placer.placeBet(seen, false)
        assertEquals(JalvedorPlacer.PlaceBetResult.ChangesNotAccepted, (refused as MwResult.ErrorResult).result)
        // The slip is fetched again, with the current odds.
        assertTrue(reloaded.await().outcomes.single().odds != 9.99)
        assertEquals(100.0, session.account.available, 0.001)

        // With acceptance on, the same slip with its outdated odds is placed and the 10.0 stake is
        // taken.
        assertTrue(placer.placeBet(seen, true) is MwResult.SuccessResult)
        assertEquals(90.0, session.account.available, 0.001)
    }
}
