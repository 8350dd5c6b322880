/*
 * Drives the bet-history, cash-out and repeat-bet features end to end over the account test app's
 * HTTP client. Each test signs up a fresh phone account and places singles through the place-bet
 * API. It then builds a feature from its real factories and polls its state, or collects its news,
 * until an expected value appears. The features run on an unconfined dispatcher with a supervisor
 * job, so their work starts on the calling thread and one failing child does not cancel the
 * others. Every wait is bounded at ten seconds.
 */
package dravenor

import android.app.Application
import android.content.Context
import app.account.AccountTestApp
import app.alleto.SharedPreferencesSettingsStore
import app.cashout.CashoutPollerImpl
import app.cashout.CashoutContract
import app.cashout.CashoutFeatureFactory
import cashout2.ConfirmCashoutFeature
import cashout2.ConfirmCashoutFeatures
import flow.ConfirmPayload
import flow.EventBus
import kotlinx.coroutines.delay
import app.cashout.CashoutRepositoryImpl
import app.cashout.CheckIntervalConfig
import app.date.DateParser
import app.dravenor.network.ZenterixApiFactory
import app.dravenor.network.ZenterixContract.ZenterixAction
import app.dravenor.network.ZenterixContract.ZenterixEvent
import app.dravenor.network.ZenterixFeatureProvider
import bet.share.codec.JsonStringToJsonObjectSerializer
import bet.share.codec.RawBetCodec
import app.dravenor.mapper.DraveNorResponseMapper
import pm.tech.block.subs.bet_history.base.BetResponseMapper
import pm.tech.block.subs.bet_history.base.network.DraveNorRepository
import jalvedor.api.JalvedorService
import pm.tech.block.subs.bet_history.base.network.DraveNorApi
import app.store2.StoreFactory
import bettype.BetTypeDto
import cashout.CashoutApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.block.subs.bet_history.base.DraveNorFeature
import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.HistoryType
import pm.tech.block.subs.bet_history.base.DraveNorFeature.State.Items
import pm.tech.block.subs.bet_history.base.DraveNorFeatureFactory
import pm.tech.block.subs.bet_history.base.DraveNorFeatureProvider
import pm.tech.block.subs.bet_history.base.DraveNorV2Mapper
import pm.tech.block.subs.bet_history.base.network.DraveNorRepositoryV2
import pm.tech.block.subs.bet_history.base.network.DraveNorV2Api
import pm.tech.block.subs.jalvedor_v2.common.network.BetPlacementOutcomeRequest
import pm.tech.block.subs.jalvedor_v2.common.network.OddsChangePolicy
import pm.tech.block.subs.jalvedor_v2.place_bet.PlaceBetApi
import pm.tech.core.utils_date_time.serialization.ServerDateTimeInitializer
import pm.tech.network.MwResult
import kotlin.time.Duration.Companion.milliseconds

/**
 * My bets through the app's own features against the stand-in: the history feature (open bets
 * first, the other type on switch, paging, a refused first page), the
 * cash-out (the offer, a changed amount, the any-trend setting, the paid-out balance), and
 * repeating a past bet, as the history's first loader keeps it, into the slip (asking first when
 * the slip is not empty).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BetHistoryFeaturesTest {

    /**
     * JUnit creates a new instance of the class for each test method, so each test gets its own
     * app and its own placement counter.
     */
    private val app = AccountTestApp()
    /**
     * Counts placements so each placeSingle call sends a different key; the paging test's 21 bets
     * go out as key-0 through key-20.
     */
    private var placed = 0

    init {
        // Runs in the constructor, so server date-time handling is in place before any test method
        // decodes a response.
        ServerDateTimeInitializer(DateParser { }).initialize(RuntimeEnvironment.getApplication())
    }

    /**
     * Runs after every test, failed ones included, so the app is always closed.
     */
    @After
    fun close() = app.close()

    /**
     * Registers with a fixed password, then overwrites the session account's available balance
     * directly, so the test starts from a known amount. Registration must succeed and leave a
     * session, otherwise the assertion or the !! fails the test.
     */
    private fun signUp(phone: String, balance: Double) = runBlocking {
        val result = app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams(phone, "secret1", true, null))
        assertTrue(result is MwResult.SuccessResult)
        app.session()!!.account.available = balance
    }

    /**
     * Places a one-outcome single on market type 1 for the given event and outcome type, accepting
     * odds rises. A refusal fails the test with the result's text, and each call consumes the next
     * key from placed.
     */
    private fun placeSingle(eventId: String, outcomeType: Int, amount: Double) = runBlocking {
        val result = app.retrofit.create(PlaceBetApi::class.java).placeBet(
            "key-${placed++}",
            PlaceBetApi.PlaceBetRequest(
                betType = BetTypeDto.Singlebet,
                amount = amount,
                acceptOddsChange = OddsChangePolicy.Parsed.Values.Rise,
                freebetId = null,
                outcomes = listOf(
                    BetPlacementOutcomeRequest(
                        eventId = eventId,
                        selectionParameters = BetPlacementOutcomeRequest.SelectionParameters(
                            marketType = 1, marketValues = emptyList(), period = 0, subPeriod = null, tradingType = 1,
                            outcomeType = outcomeType,
                        ),
                    ),
                ),
            ),
        )
        assertTrue(result.toString(), result is MwResult.SuccessResult)
    }

    /**
     * Each call creates its own store and its own supervisor job, so features built here share no
     * state with each other.
     */
    private fun historyFeature(): DraveNorFeature = DraveNorFeatureFactory(
        DraveNorFeatureProvider(StoreFactory(), DraveNorRepositoryV2(app.retrofit.create(DraveNorV2Api::class.java), DraveNorV2Mapper())),
        Dispatchers.Unconfined + SupervisorJob(),
    ).create()

    /**
     * Checks the state every 20 ms until check accepts it, then returns that state. After ten
     * seconds it throws with the label and the last state seen, so a failure shows what the
     * feature was stuck on.
     */
    private fun DraveNorFeature.await(what: String, check: (DraveNorFeature.State) -> Boolean): DraveNorFeature.State {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            state.takeIf(check)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$what: $state")
    }

    /**
     * Throws ClassCastException unless items is Loaded; callers use it only after awaiting a
     * Loaded state.
     */
    private val DraveNorFeature.State.bets get() = (items as Items.Loaded).bets

    @Test
    fun openBetsComeFirstPageByPageThenSettledOnSwitch() {
        signUp("+255712000061", balance = 100.0)
        // 21 bets is one more than the first page's 20, so the second page holds exactly one bet.
        repeat(21) { placeSingle("e2", 1, 2.0) }
        val feature = historyFeature()
        val news = mutableListOf<DraveNorFeature.Event>()
        // Subscribed before any intent, so the HistoryTypeChanged event sent on switching is
        // collected.
        feature.observe { news += it }

        val first = feature.await("first page") { it.items is Items.Loaded }
        assertEquals(HistoryType.OpenType, first.historyType)
        assertEquals(20, first.bets.size)

        feature.accept(DraveNorFeature.Intent.LoadMore)
        // LoadMore appends the next page to the list rather than replacing it, so the count grows
        // from 20 to 21.
        val all = feature.await("second page") { (it.items as? Items.Loaded)?.bets?.size == 21 }
        // A null nextToken marks the last page.
        assertNull((all.items as Items.Loaded).nextToken)
        // The last page is in: nothing more is asked for.
        feature.accept(DraveNorFeature.Intent.LoadMore)
        assertEquals(all, feature.state)

        feature.accept(DraveNorFeature.Intent.SwitchBetsType)
        val settled = feature.await("settled") { it.historyType == HistoryType.SettledType && it.items is Items.Loaded }
        // None of the 21 bets is settled yet, so the settled list is empty.
        assertTrue(settled.bets.isEmpty())
        assertTrue(DraveNorFeature.Event.HistoryTypeChanged in news)
        feature.cancel()
    }

    @Test
    fun refusedFirstPageShowsTheErrorAndReloadRecovers() {
        // Built before any sign-up, so the first page is requested without a session. The refusal
        // shows up as ErrorState items and ErrorType as the history type.
        val feature = historyFeature()
        val failed = feature.await("refused") { it.items == Items.ErrorState }
        assertEquals(HistoryType.ErrorType, failed.historyType)

        signUp("+255712000062", balance = 10.0)
        placeSingle("e3", 2, 5.0)
        // Signing up on the same app gives later requests a session, and Reload asks for the first
        // page again on the existing feature.
        feature.accept(DraveNorFeature.Intent.Reload)
        val open = feature.await("reloaded") { it.items is Items.Loaded }
        assertEquals(HistoryType.OpenType, open.historyType)
        // The single outcome of the e3 bet carries both competitor names in order.
        assertEquals(listOf("Real Madrid", "Sevilla"), open.bets.single().outcomes.single().competitorNames)
        feature.cancel()
    }

    @Test
    fun cashOutIsConfirmedOnTheSheetAndAskedAgainWhenTheAmountChanged() = runBlocking {
        signUp("+255712000063", balance = 50.0)
        placeSingle("e2", 1, 20.0)
        // Two stakes of 20.0 from 50.0 leave 10.0, the base the payout check below adds the offers
        // to.
        placeSingle("e2", 1, 20.0)
        val api = app.retrofit.create(CashoutApi::class.java)
        // Destructures the first two ids in list order; the names assume the newest bet comes
        // first.
        val (second, first) = historyFeature().await("open bets") { it.items is Items.Loaded }.bets.map { it.betId }
        // A private preferences file holds the cash-out settings; the repository reads the
        // any-change flag that the test sets later from it.
        val settings = SharedPreferencesSettingsStore(RuntimeEnvironment.getApplication().getSharedPreferences("cashout-test", Context.MODE_PRIVATE))
        // The same bus is given to the cash-out feature and to the confirm sheet, so a cash-out
        // request reaches the sheet as a payload, and receive() below puts an amount on it
        // directly.
        val confirmation = EventBus()
        val context = Dispatchers.Unconfined + SupervisorJob()
        val feature = CashoutFeatureFactory(
            StoreFactory(),
            CashoutPollerImpl(CheckIntervalConfig(50.milliseconds), api),
            confirmation,
            CashoutRepositoryImpl(settings, api, app.balanceRepository),
        ).createFeature(context)
        val sheet = ConfirmCashoutFeatures(StoreFactory(), confirmation).createFeature(context)
        val news = mutableListOf<CashoutContract.News>()
        feature.observe { news += it }
        // Re-evaluates what() every 20 ms until it returns non-null, then returns that value;
        // withTimeout throws TimeoutCancellationException after ten seconds.
        suspend fun <T> until(what: () -> T?): T = withTimeout(10_000) { var value = what(); while (value == null) { delay(20); value = what() }; value }

        // No offer known yet: nothing is asked.
        feature.accept(CashoutContract.Intent.CashoutRequest(first))
        assertNull(sheet.state.payload)

        feature.accept(CashoutContract.Intent.ObserveCashoutAction(listOf(first, second)))
        // Waiting for two entries ensures both bets have an offer before either is requested.
        val offers = until { feature.state.possibleCashouts.takeIf { it.size == 2 } }
        feature.accept(CashoutContract.Intent.CashoutRequest(first))
        // With a known offer, the sheet receives exactly that amount and isCashoutChanged false.
        assertEquals(ConfirmPayload(first, offers.getValue(first), isCashoutChanged = false), until { sheet.state.payload })

        // The sheet still shows an amount above the offer: only a rise is accepted, so it asks again.
        confirmation.receive(ConfirmPayload(first, offers.getValue(first) + 1.0, isCashoutChanged = false))
        sheet.accept(ConfirmCashoutFeature.ViewAction.ProviderSelected)
        // After the refused attempt, the sheet is given the real offer, flagged as changed.
        assertEquals(ConfirmPayload(first, offers.getValue(first), isCashoutChanged = true), until { sheet.state.payload?.takeIf { it.isCashoutChanged } })
        // The first news, from the refused attempt, is CashoutCompleteAll; no BetCashedOut has
        // arrived yet.
        assertEquals(CashoutContract.News.CashoutCompleteAll, until { news.firstOrNull() })
        // Confirming again, now at the current offer, cashes the first bet out.
        sheet.accept(ConfirmCashoutFeature.ViewAction.ProviderSelected)
        assertEquals(CashoutContract.News.BetCashedOut(first), until { news.getOrNull(1) })

        // With any change accepted, the same stale amount cashes out at the offer.
        settings.setAutomaticCashoutChangesTurnedOn(true)
        feature.accept(CashoutContract.Intent.CashoutRequest(second))
        // Waits until the sheet shows the second bet, so the raised amount below replaces that
        // payload and not the first bet's.
        until { sheet.state.payload?.takeIf { it.betId == second } }
        confirmation.receive(ConfirmPayload(second, offers.getValue(second) + 1.0, isCashoutChanged = false))
        sheet.accept(ConfirmCashoutFeature.ViewAction.ProviderSelected)
        assertEquals(CashoutContract.News.BetCashedOut(second), until { news.getOrNull(2) })
        // Worked example: 50.0 minus two stakes of 20.0 leaves 10.0, and both paid offers are
        // added; offers of 18.0 and 17.5 would give 45.5.
        val paid = 10.0 + offers.values.sum()
        assertEquals(paid, app.session()!!.account.available, 0.001)
        // Checks that the app's balance repository shows the same payout as the server account.
        assertEquals(paid, app.balanceRepository.balanceFlow(false).value!!.available, 0.001)
        feature.cancel()
        sheet.cancel()
    }

    /**
     * The open bets, newest first, each with the raw response the app keeps for repeating it, as
     * the history's first loader reads them.
     */
    private fun rawBets() = runBlocking {
        // Uses the first history API with its response mapper and raw-bet codec, which keep each
        // ticket's raw response. It pairs each ticket's localId with that response; the cast fails
        // the test on an error result, and !! fails it on a ticket without a raw response.
        val loader = DraveNorRepository(DraveNorResponseMapper(app.json, RawBetCodec(app.json)), app.retrofit.create(DraveNorApi::class.java), BetResponseMapper())
        (loader.getDraveNor(1, null, 20) as MwResult.SuccessResult).result.tickets.map { it.localId to it.rawBetResponse!! }
    }

    @Test
    fun repeatingABetAsksFirstWhenTheSlipHoldsSelections() = runBlocking {
        signUp("+255712000064", balance = 50.0)
        placeSingle("e3", 2, 5.0)
        placeSingle("e2", 1, 5.0)
        // Placed e3 first and e2 second, so with the newest first latest is the e2 bet and earlier
        // is the e3 bet.
        val (latest, earlier) = rawBets()
        val slip = app.retrofit.create(JalvedorService::class.java)
        // The feature writes to the slip through the same JalvedorService that the test reads
        // back, and decodes raw responses with the shared codec.
        val feature = ZenterixFeatureProvider(
            StoreFactory(), ZenterixApiFactory().createApi(app.retrofit), slip, JsonStringToJsonObjectSerializer(RawBetCodec(app.json)),
        ).createFeature(Dispatchers.Unconfined + SupervisorJob())
        val news = mutableListOf<ZenterixEvent>()
        feature.observe { news += it }
        // Waits in 20 ms steps until at least count events have arrived, up to ten seconds.
        suspend fun awaitNews(count: Int) = withTimeout(10_000) { while (news.size < count) delay(20) }

        // An empty slip takes the bet at once.
        feature.accept(ZenterixAction.Zenterix(earlier.first, earlier.second))
        awaitNews(1)
        assertEquals(ZenterixEvent.ZenterixSuccessful(earlier.first), news[0])
        // The slip now holds only the event of the repeated e3 bet.
        assertEquals(listOf("Real Madrid - Sevilla"), (slip.getJalvedor() as MwResult.SuccessResult).result.outcomes.map { it.eventName })

        // Now the slip is not empty: the user is asked first, and the slip stays as it is.
        feature.accept(ZenterixAction.Zenterix(latest.first, latest.second))
        awaitNews(2)
        assertEquals(ZenterixEvent.ShowConfirmationDialog(latest.first, 1), news[1])
        // Confirming repeats the bet it was asked for; another bet has no saved response.
        feature.accept(ZenterixAction.ForceZenterix(earlier.first))
        awaitNews(3)
        assertEquals(ZenterixEvent.FailedToZenterix(earlier.first), news[2])
        // Forcing the bet the dialog asked about replaces the slip's contents: afterwards only the
        // e2 event remains.
        feature.accept(ZenterixAction.ForceZenterix(latest.first))
        awaitNews(4)
        assertEquals(ZenterixEvent.ZenterixSuccessful(latest.first), news[3])
        assertEquals(listOf("Liverpool - Everton"), (slip.getJalvedor() as MwResult.SuccessResult).result.outcomes.map { it.eventName })
        // Stops the feature's work before close() shuts the app down.
        feature.cancel()
    }
}
