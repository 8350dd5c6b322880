/*
 * Builds the whole slip feature with JalvedorFeatureFactory on Robolectric. The app's placer,
 * submitter, amount manager, manager and free-bet repository share one relay, semaphore and
 * mapper, and all talk to the server reached through SportsClients. loadedSlip signs an account
 * up, saves its tokens, puts o6 with a stake on the server, emits the mapped slip to the relay and
 * waits until the feature's state is Loaded. Tests send actions through accept, and the feature's
 * news collects in events. idleUntil runs the main looper until a condition holds or 10 s pass.
 * The button and input checks apply toButtonState and resolveState to the Loaded state, sometimes
 * to copies with changed fields.
 */
package jalvedor

import account.session.AuthRepository
import account.session.SharedPreferencesAuthStorage
import android.app.Application
import android.content.Context
import android.os.Looper
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.jalvedor.FreeBetRepository
import app.jalvedor.JalvedorAmountManager
import app.jalvedor.JalvedorContract
import app.jalvedor.JalvedorContract.JalvedorAction
import app.jalvedor.JalvedorContract.JalvedorEvent
import app.jalvedor.JalvedorFeatureFactory
import app.jalvedor.JalvedorManager
import app.jalvedor.JalvedorPlacer2
import app.jalvedor.JalvedorSubmitter
import app.jalvedor.outcome.OutcomeApi
import app.jalvedor.placebutton.ButtonMode
import app.jalvedor.placebutton.toButtonState
import app.jalvedor.settings.JalvedorSettingsPreferences
import app.platform.AppSettings
import app.slip.state.SlipStateRelay
import app.store2.StoreFactory
import app.zenvaria.ZenvaRiaObserver
import app.account.balance.AccountBalance
import app.account.balance.BalanceManager
import jalvedor.api.JalvedorService
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.tech.block.jalvedor.full.input_area.InputError
import pm.tech.block.jalvedor.full.input_area.resolveState
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage
import sports.SportsClients

/**
 * The slip feature over the app's own slip managers against the stand-in: what a refused bet and
 * a refused stake show, and what the place button offers for a slip.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlipFeatureTest {

    private val clients = SportsClients()
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Holds no token and ignores writes.
     */
    private val tokens = object : TokenStorage {
        override fun getToken(): String? = null
        override fun setToken(token: String?) = Unit
    }
    private val relay = JalvedorRelay()
    private val semaphore = Semaphore()
    private val service = clients.retrofit.create(JalvedorService::class.java)
    private val mapper = JalvedorResponseMapper()
    private val auth = AuthRepository(
        SharedPreferencesAuthStorage(context.getSharedPreferences("slip-feature-test", Context.MODE_PRIVATE), Json),
        CoroutineScope(Dispatchers.Unconfined),
    )
    /**
     * Refreshing always fails and the flow is always null; these tests check news and state, not
     * the balance.
     */
    private val balances = object : BalanceManager {
        override suspend fun refreshBalance(): MwResult<AccountBalance, NetworkError<ApmError>> =
            MwResult.ErrorResult(NetworkError.UnexpectedError(IllegalStateException("not asked here")))

        override fun balanceFlow(refresh: Boolean): StateFlow<AccountBalance?> = MutableStateFlow(null)
    }
    /**
     * Built on first use inside a test, when events, declared below, is already initialized. Every
     * news item is appended to events.
     */
    private val feature: JalvedorContract by lazy {
        JalvedorFeatureFactory(
            StoreFactory(), relay, auth, semaphore,
            JalvedorSettingsPreferences(context.getSharedPreferences("slip-feature-settings", Context.MODE_PRIVATE), AppSettings(context)),
            JalvedorPlacer2(semaphore, mapper, service, relay, balances),
            JalvedorSubmitter(tokens, semaphore, relay, mapper, service),
            JalvedorAmountManager(auth, tokens, relay, service, mapper, semaphore),
            JalvedorManager(relay, service, mapper, tokens, semaphore, auth, CoroutineScope(Dispatchers.Unconfined)),
            FreeBetRepository(semaphore, relay, mapper, service),
            SlipStateRelay(), ZenvaRiaObserver(),
        ).createFeature().also { it.observe { news -> events += news } }
    }
    /**
     * Filled by the feature's observer, in the order the news arrives.
     */
    private val events = mutableListOf<JalvedorEvent>()

    @After
    fun stop() {
        // The feature is cancelled before the server stops.
        feature.cancel()
        clients.stop()
    }

    /** Signs in with [balance], puts o6 in the account's slip with [stake] and waits for the feature to show it. */
    private fun loadedSlip(balance: Double, stake: Double): JalvedorContract.JalvedorState.Loaded {
        // Signs up with the requested balance; the saved tokens then make the feature's state
        // authenticated.
        val session = clients.signUp("0712000061", balance)
        auth.saveTokens(AuthTokens(token = session.token, accessToken = session.accessToken, refreshToken = session.refreshToken))
        runBlocking {
            clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, "o6", AddOutcomeRequestBody(null, null))
            // The slip goes straight to the relay instead of waiting for a poll.
            relay.emit(mapper.map((service.setBetAmount(null, stake) as MwResult.SuccessResult).result))
        }
        // Robolectric's main looper runs queued work only when idled, which idleUntil does until
        // the state becomes Loaded.
        idleUntil { feature.state is JalvedorContract.JalvedorState.Loaded }
        return feature.state as JalvedorContract.JalvedorState.Loaded
    }

    private fun idleUntil(condition: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(10).toNanos()
        while (!condition() && System.nanoTime() < end) {
            // Runs the work queued on the main looper, then sleeps 10 ms so calls off the main
            // thread can progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // On timeout, the failure message shows the current state and the news so far.
        assertTrue("timed out; state ${feature.state}, news $events", condition())
    }

    @Test
    fun aStakeOverTheBalanceShowsTheStandInsMessageAndPlacingEnds() {
        // A 5.0 balance is below the 10.0 stake.
        loadedSlip(balance = 5.0, stake = 10.0)
        feature.accept(JalvedorAction.PlaceBet)
        // Waits for the news and for placingBet to return to false, so both the message and the
        // end of placing are checked.
        idleUntil { events.isNotEmpty() && !(feature.state as JalvedorContract.JalvedorState.Loaded).placingBet }
        // Exactly one news item carries the server's refusal text unchanged.
        assertEquals(listOf(JalvedorEvent.PlaceBetError("The balance is too low")), events)
        // No money was taken.
        assertEquals(5.0, clients.session!!.account.available, 0.0)
    }

    /** A placement or a bet type switch that reaches no server ends with its failure news (the declined message, the switch's toast). */
    @Test
    fun callsThatReachNoServerFail() {
        loadedSlip(balance = 100.0, stake = 10.0)
        // With the server stopped, every later call fails at the network level.
        clients.server.stop()
        feature.accept(JalvedorAction.PlaceBet)
        idleUntil { events.isNotEmpty() && !(feature.state as JalvedorContract.JalvedorState.Loaded).placingBet }
        // A network failure gives the generic FailedToPlaceBet rather than a PlaceBetError with
        // text.
        assertEquals(listOf(JalvedorEvent.FailedToPlaceBet), events)
        feature.accept(JalvedorAction.SwitchBetType)
        // events.size > 1 waits for the second news item.
        idleUntil { events.size > 1 && !(feature.state as JalvedorContract.JalvedorState.Loaded).switchingBetType }
        assertEquals(listOf(JalvedorEvent.FailedToPlaceBet, JalvedorEvent.FailedToSwitchBetType), events)
    }

    @Test
    fun aRefusedStakeGoesBackToTheSlipsStake() {
        loadedSlip(balance = 100.0, stake = 10.0)
        // A negative stake, which the server refuses.
        feature.accept(JalvedorAction.AmountChanged(-1.0, 0))
        idleUntil { JalvedorEvent.OnSetJalvedorAmountError in events }
        // After the refusal, the shown amount is the slip's stake again: 10.0.
        assertEquals(10.0, (feature.state as JalvedorContract.JalvedorState.Loaded).enteredAmount, 0.0)
    }

    /** A signed-in player places the stake; a guest logs in first; changed odds are accepted first unless that is automatic. */
    @Test
    fun thePlaceButtonOffersWhatTheSlipAllows() {
        val slip = loadedSlip(balance = 100.0, stake = 10.0)
        // Signed in, with the 100.0 balance covering the 10.0 stake, the button offers that stake.
        assertEquals(ButtonMode.Amount(10.0), slip.toButtonState())
        assertEquals(ButtonMode.Login, slip.copy(authenticated = false).toButtonState())
        // The same outcomes at odds 9.99 play the part of the snapshot the user saw, which differs
        // from the slip's odds.
        val shown = slip.jalvedor.outcomes.map { Jalvedor.Outcome(it.id, it.oldId, it.isSuspended, it.isInCompatible, it.market, it.outcome, it.event, 9.99, it.isLive) }
        // A snapshot that differs, with no automatic acceptance, gives AcceptChanges.
        assertEquals(ButtonMode.AcceptChanges, slip.copy(outcomesSnapshot = shown).toButtonState())
        // With automatic acceptance on, the same difference still gives the stake button.
        assertEquals(ButtonMode.Amount(10.0), slip.copy(outcomesSnapshot = shown, acceptOddsChangesAutomatically = true).toButtonState())
    }

    @Test
    fun aBalanceShortOfTheStakeOffersADepositBesideThePlaceButton() {
        // For a 5.0 balance and a 10.0 stake, the mode is AmountWithPrimary(5.0).
        assertEquals(ButtonMode.AmountWithPrimary(5.0), loadedSlip(balance = 5.0, stake = 10.0).toButtonState())
    }

    /** An emptied stake field is a stake of 0: under the minimum, the field asks for it and the place button is disabled. */
    @Test
    fun aStakeUnderTheMinimumCannotBePlaced() {
        val slip = loadedSlip(balance = 100.0, stake = 0.0)
        // A stake of 0.0 is under the 1.0 minimum, and the error carries that minimum.
        assertEquals(InputError.MinBetLimitExceeded(1.0), slip.resolveState())
        // For this slip the button is in Calculating mode.
        assertEquals(ButtonMode.Calculating, slip.toButtonState())
    }

    @Test
    fun aBalanceUnderTheMinimumOffersOnlyADeposit() {
        val slip = loadedSlip(balance = 0.5, stake = 1.0)
        // A 0.5 balance is below the 1.0 minimum, so the error names the minimum and the button
        // offers only Primary.
        assertEquals(InputError.NotEnoughFundsForMinBet(1.0), slip.resolveState())
        assertEquals(ButtonMode.Primary, slip.toButtonState())
    }

    @Test
    fun aWinOverTheLimitCannotBePlaced() {
        // A stake of 1,000,000 with an equal balance exceeds the potential-win limit.
        val slip = loadedSlip(balance = 1_000_000.0, stake = 1_000_000.0)
        assertEquals(InputError.MaxPossibleWinLimitExceeded.INSTANCE, slip.resolveState())
        // As with the stake under the minimum, the button is in Calculating mode.
        assertEquals(ButtonMode.Calculating, slip.toButtonState())
    }
}
