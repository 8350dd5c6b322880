package dravenor

import android.app.Application
import android.content.Context
import app.account.AccountTestApp
import app.alleto.SharedPreferencesSettingsStore
import app.cashout.CashoutPollerImpl
import app.cashout.CashoutContract
import app.cashout.CashoutFeatureFactory
import flow.ConfirmPayload
import flow.EventBus
import kotlinx.coroutines.delay
import app.cashout.CashoutRepositoryImpl
import app.cashout.CheckIntervalConfig
import app.date.DateParser
import gardavia.BetScoreboardApi
import pm.tech.block.subs.bet_history.base.BetScoreboard
import pm.tech.block.subs.bet_history.scoreboard_feature.BetScoreboardFeatureFactory
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreBoardContract
import pm.tech.block.subs.bet_history.scoreboard_feature.ScoreboardPoller
import kotlin.time.Duration.Companion.seconds
import app.dravenor.network.ZenterixApiFactory
import app.dravenor.network.ZenterixContract.ZenterixAction
import app.dravenor.network.ZenterixContract.ZenterixEvent
import app.dravenor.network.ZenterixFeatureProvider
import bet.share.codec.JsonStringToJsonObjectSerializer
import jalvedor.api.JalvedorService
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import pm.tech.block.subs.bet_history.base.network.DraveNorApi
import pm.tech.block.subs.jalvedor_base.share.network.RawBetResponse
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
 * first, the other type on switch, paging, a refused first page), the live scores of its bets, the
 * cash-out (the offer, a changed amount, the any-trend setting, the paid-out balance), and
 * repeating a past bet into the slip (asking first when the slip is not empty).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BetHistoryFeaturesTest {

    private val app = AccountTestApp()
    private var placed = 0

    init {
        ServerDateTimeInitializer(DateParser { }).initialize(RuntimeEnvironment.getApplication())
    }

    @After
    fun close() = app.close()

    private fun signUp(phone: String, balance: Double) = runBlocking {
        val result = app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams(phone, "secret1", true, null))
        assertTrue(result is MwResult.SuccessResult)
        app.session()!!.account.available = balance
    }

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

    private fun historyFeature(): DraveNorFeature = DraveNorFeatureFactory(
        DraveNorFeatureProvider(StoreFactory(), DraveNorRepositoryV2(app.retrofit.create(DraveNorV2Api::class.java), DraveNorV2Mapper())),
        Dispatchers.Unconfined + SupervisorJob(),
    ).create()

    private fun DraveNorFeature.await(what: String, check: (DraveNorFeature.State) -> Boolean): DraveNorFeature.State {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            state.takeIf(check)?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("$what: $state")
    }

    private val DraveNorFeature.State.bets get() = (items as Items.Loaded).bets

    @Test
    fun openBetsComeFirstPageByPageThenSettledOnSwitch() {
        signUp("+255712000061", balance = 100.0)
        repeat(21) { placeSingle("e2", 1, 2.0) }
        val feature = historyFeature()
        val news = mutableListOf<DraveNorFeature.Event>()
        feature.observe { news += it }

        val first = feature.await("first page") { it.items is Items.Loaded }
        assertEquals(HistoryType.OpenType, first.historyType)
        assertEquals(20, first.bets.size)

        feature.accept(DraveNorFeature.Intent.LoadMore)
        val all = feature.await("second page") { (it.items as? Items.Loaded)?.bets?.size == 21 }
        assertNull((all.items as Items.Loaded).nextToken)
        // The last page is in: nothing more is asked for.
        feature.accept(DraveNorFeature.Intent.LoadMore)
        assertEquals(all, feature.state)

        feature.accept(DraveNorFeature.Intent.SwitchBetsType)
        val settled = feature.await("settled") { it.historyType == HistoryType.SettledType && it.items is Items.Loaded }
        assertTrue(settled.bets.isEmpty())
        assertTrue(DraveNorFeature.Event.HistoryTypeChanged in news)
        feature.cancel()
    }

    @Test
    fun refusedFirstPageShowsTheErrorAndReloadRecovers() {
        val feature = historyFeature()
        val failed = feature.await("refused") { it.items == Items.ErrorState }
        assertEquals(HistoryType.ErrorType, failed.historyType)

        signUp("+255712000062", balance = 10.0)
        placeSingle("e3", 2, 5.0)
        feature.accept(DraveNorFeature.Intent.Reload)
        val open = feature.await("reloaded") { it.items is Items.Loaded }
        assertEquals(HistoryType.OpenType, open.historyType)
        assertEquals(listOf("Real Madrid", "Sevilla"), open.bets.single().outcomes.single().competitorNames)
        feature.cancel()
    }

    @Test
    fun cashOutAsksToConfirmTheOfferAndAgainWhenTheAmountChanged() = runBlocking {
        signUp("+255712000063", balance = 50.0)
        placeSingle("e2", 1, 20.0)
        val api = app.retrofit.create(CashoutApi::class.java)
        val betId = (historyFeature().await("open bet") { it.items is Items.Loaded }).bets.single().betId
        val settings = SharedPreferencesSettingsStore(RuntimeEnvironment.getApplication().getSharedPreferences("cashout-test", Context.MODE_PRIVATE))
        val confirmation = EventBus()
        val feature = CashoutFeatureFactory(
            StoreFactory(),
            CashoutPollerImpl(CheckIntervalConfig(50.milliseconds), api),
            confirmation,
            CashoutRepositoryImpl(settings, api, app.balanceRepository),
        ).createFeature(Dispatchers.Unconfined + SupervisorJob())
        val news = mutableListOf<CashoutContract.News>()
        feature.observe { news += it }
        suspend fun asked() = withTimeout(10_000) { confirmation.output.first { it != null } } as ConfirmPayload
        suspend fun awaitNews(count: Int) = withTimeout(10_000) { while (news.size < count) delay(20) }

        // No offer known yet: nothing is asked.
        feature.accept(CashoutContract.Intent.CashoutRequest(betId))
        assertTrue(confirmation.output.replayCache.isEmpty())

        feature.accept(CashoutContract.Intent.ObserveCashoutAction(listOf(betId)))
        val offer = withTimeout(10_000) { while (betId !in feature.state.possibleCashouts) delay(20); feature.state.possibleCashouts.getValue(betId) }
        feature.accept(CashoutContract.Intent.CashoutRequest(betId))
        assertEquals(ConfirmPayload(betId, offer, isCashoutChanged = false), asked())

        // Confirmed at more than is offered: only a rise is accepted, so the user is asked again.
        confirmation.output.resetReplayCache()
        confirmation.send(ConfirmPayload(betId, offer + 1.0, isCashoutChanged = false))
        assertEquals(ConfirmPayload(betId, offer, isCashoutChanged = true), asked())
        awaitNews(1)
        assertEquals(CashoutContract.News.CashoutCompleteAll, news[0])

        // With any change accepted, the same amount cashes out at the offer and the balance has it.
        settings.setAutomaticCashoutChangesTurnedOn(true)
        confirmation.send(ConfirmPayload(betId, offer + 1.0, isCashoutChanged = false))
        awaitNews(2)
        assertEquals(CashoutContract.News.BetCashedOut(betId), news[1])
        assertEquals(30.0 + offer, app.session()!!.account.available, 0.001)
        assertEquals(30.0 + offer, app.balanceRepository.balanceFlow(false).value!!.available, 0.001)
        feature.cancel()
    }

    /** The raw responses of the open bets, newest first, as the app keeps them for repeating. */
    private fun rawBets() = runBlocking {
        val page = (app.retrofit.create(DraveNorApi::class.java).fetchPage(type = 1, pageSize = 20, pageToken = null) as MwResult.SuccessResult).result
        page.jsonObject["items"]!!.jsonArray.map {
            it.jsonObject["betId"]!!.jsonPrimitive.content to RawBetResponse(it.jsonObject["shareCodeRequestBody"]!!.jsonPrimitive.content)
        }
    }

    @Test
    fun repeatingABetAsksFirstWhenTheSlipHoldsSelections() = runBlocking {
        signUp("+255712000064", balance = 50.0)
        placeSingle("e3", 2, 5.0)
        placeSingle("e2", 1, 5.0)
        val (latest, earlier) = rawBets()
        val slip = app.retrofit.create(JalvedorService::class.java)
        val feature = ZenterixFeatureProvider(
            StoreFactory(), ZenterixApiFactory().createApi(app.retrofit), slip, JsonStringToJsonObjectSerializer(app.json),
        ).createFeature(Dispatchers.Unconfined + SupervisorJob())
        val news = mutableListOf<ZenterixEvent>()
        feature.observe { news += it }
        suspend fun awaitNews(count: Int) = withTimeout(10_000) { while (news.size < count) delay(20) }

        // An empty slip takes the bet at once.
        feature.accept(ZenterixAction.Zenterix(earlier.first, earlier.second))
        awaitNews(1)
        assertEquals(ZenterixEvent.ZenterixSuccessful(earlier.first), news[0])
        assertEquals(listOf("Real Madrid - Sevilla"), (slip.getJalvedor() as MwResult.SuccessResult).result.outcomes.map { it.eventName })

        // Now the slip is not empty: the user is asked first, and the slip stays as it is.
        feature.accept(ZenterixAction.Zenterix(latest.first, latest.second))
        awaitNews(2)
        assertEquals(ZenterixEvent.ShowConfirmationDialog(latest.first, 1), news[1])
        // Confirming repeats the bet it was asked for; another bet has no saved response.
        feature.accept(ZenterixAction.ForceZenterix(earlier.first))
        awaitNews(3)
        assertEquals(ZenterixEvent.FailedToZenterix(earlier.first), news[2])
        feature.accept(ZenterixAction.ForceZenterix(latest.first))
        awaitNews(4)
        assertEquals(ZenterixEvent.ZenterixSuccessful(latest.first), news[3])
        assertEquals(listOf("Liverpool - Everton"), (slip.getJalvedor() as MwResult.SuccessResult).result.outcomes.map { it.eventName })
        feature.cancel()
    }

    @Test
    fun liveScoresComeForTheLiveEventsOfTheLoadedBets() {
        signUp("+255712000065", balance = 50.0)
        placeSingle("e1", 1, 5.0)
        placeSingle("e2", 1, 5.0)
        val history = historyFeature()
        val loaded = mutableListOf<DraveNorFeature.Event.BetsUpdated>()
        history.observe { if (it is DraveNorFeature.Event.BetsUpdated) loaded += it }
        history.await("open bets") { it.items is Items.Loaded }

        val feature = BetScoreboardFeatureFactory(
            ScoreboardPoller(ScoreboardPoller.CheckIntervalConfig(1.1.seconds), app.retrofit.create(BetScoreboardApi::class.java)),
            StoreFactory(),
        ).createFeature(Dispatchers.Unconfined + SupervisorJob())
        val effects = mutableListOf<ScoreBoardContract.ScoreBoardEffect>()
        feature.observe { effects += it }
        feature.accept(ScoreBoardContract.ScoreBoardEvent.ScoreBoardsChanged(loaded.single().scoreboardsPayload.mapValues { it.value as String }))

        val end = System.currentTimeMillis() + 10_000
        while (feature.state.items.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(20)
        // Arsenal - Chelsea is under way; Liverpool - Everton has not started, so it has none.
        assertEquals(mapOf("e1" to BetScoreboard("30'", listOf(listOf("Score", "1", "0")))), feature.state.items)
        assertEquals(ScoreBoardContract.ScoreBoardEffect.OnScoreboardsUpdated(1.1.seconds), effects.first())
        feature.cancel()
        history.cancel()
    }
}
