/*
 * Runs JalvedorSubmitter and JalvedorAmountManager on Robolectric against the server reached
 * through SportsClients, using a guest slip built by guestSlipWith and an anonymous token kept in
 * memory. It also checks JalvedorSettingsPreferences on its own, with no network. Each change goes
 * to the server, and the slip the server returns is emitted to the shared relay. nextSlip watches
 * the relay from an IO coroutine started before the call under test. A refused call comes back as
 * an ErrorResult, and a refused stake is also emitted on the amount flow.
 */
package jalvedor

import account.session.SharedPreferencesAuthStorage
import android.app.Application
import android.content.Context
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.jalvedor.CashierV2View
import app.jalvedor.JalvedorAmountManager
import app.jalvedor.JalvedorSubmitter
import app.jalvedor.outcome.OutcomeApi
import app.jalvedor.settings.JalvedorSettingsPreferences
import app.platform.AppSettings
import jalvedor.api.JalvedorService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import session.storage.TokenStorage
import sports.SportsClients
import account.session.AuthRepository

/**
 * The slip's own changes through the app's managers against the stand-in: the bet type, the stake
 * and the odds-changes setting.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SlipChangesTest {

    private val clients = SportsClients()
    private val context: Context = RuntimeEnvironment.getApplication()
    private val tokens = object : TokenStorage {
        // Starts as null, so the first added outcome opens a new guest slip.
        var value: String? = null
        override fun getToken(): String? = value
        override fun setToken(token: String?) {
            value = token
        }
    }
    private val relay = JalvedorRelay()
    private val service = clients.retrofit.create(JalvedorService::class.java)

    @After
    fun stop() = clients.stop()

    private fun guestSlipWith(vararg outcomes: String) = runBlocking {
        val api = clients.retrofit.create(OutcomeApi::class.java)
        // Each add sends the current token. When a response has no token header, the previous
        // token is kept, so all the outcomes end up in one guest slip.
        outcomes.forEach { tokens.value = api.addOutcome(tokens.value, it, AddOutcomeRequestBody(null, null)).headers()["x-anonymous-user-token"] ?: tokens.value }
    }

    /**
     * Subscribes on IO before the call under test, so the relay's next slip is captured.
     */
    private fun nextSlip() = CoroutineScope(Dispatchers.IO).async { relay.jalvedorFlow().first() }

    @Test
    fun betTypeSwitchReachesTheSlipAndNeedsASlip() = runBlocking {
        val submitter = JalvedorSubmitter(tokens, Semaphore(), relay, JalvedorResponseMapper(), service)
        // No outcome has been added and no token is stored yet, so the switch fails.
        assertTrue(submitter.submit(CashierV2View.BetMode.MULTI_BET) is MwResult.ErrorResult)

        guestSlipWith("o6", "o11")
        val changed = nextSlip()
        assertTrue(submitter.submit(CashierV2View.BetMode.MULTI_BET) is MwResult.SuccessResult)
        assertEquals(Jalvedor.BetType.MULTI, changed.await().type)
        // let discards submit's result; the slip then read from the relay must be SINGLE.
        assertEquals(Jalvedor.BetType.SINGLE, (submitter.submit(CashierV2View.BetMode.SINGLE_BET).let { relay.jalvedorFlow().first() }).type)
    }

    @Test
    fun stakeChangesAndARefusedStakeGoesToTheAmountFlow() = runBlocking {
        guestSlipWith("o6")
        // Uses its own preferences file, separate from the other tests'.
        val auth = AuthRepository(SharedPreferencesAuthStorage(context.getSharedPreferences("slip-test", Context.MODE_PRIVATE), Json), CoroutineScope(Dispatchers.Unconfined))
        val amounts = JalvedorAmountManager(auth, tokens, relay, service, JalvedorResponseMapper(), Semaphore())
        // For this one-outcome slip, the returned total stake equals the amount set: 25.0.
        assertEquals(25.0, (amounts.setAmount(25.0) as MwResult.SuccessResult).result.totalStake, 0.0)

        // Subscribes before the refused call, so the error it emits on amountFlow is seen.
        val refused = async(start = CoroutineStart.UNDISPATCHED) { amounts.amountFlow.first() }
        val result = amounts.setAmount(-1.0)
        // The server rejects -1.0 with HTTP 400, which arrives as an HttpError.
        assertEquals(400, ((result as MwResult.ErrorResult).result as NetworkError.HttpError).code)
        // The result returned and the value emitted on amountFlow are the same error.
        assertEquals(result, refused.await())
        // The relay still holds the last accepted stake, 25.0.
        assertEquals(25.0, relay.jalvedorFlow().first().enteredAmount, 0.0)
    }

    @Test
    fun oddsChangesSettingStartsFromTheAppDefaultAndIsKept() {
        val preferences = context.getSharedPreferences("slip-settings-test", Context.MODE_PRIVATE)
        val settings = AppSettings(context)
        val first = JalvedorSettingsPreferences(preferences, settings)
        // The default comes from AppSettings, so the test flips whatever that value is instead of
        // assuming it.
        val default = settings.defaultValues.isAcceptChangesTurnedOn
        assertEquals(default, first.isAutomaticOddChangesEnabled())

        first.setAutomaticOddChangesEnabled(!default)
        // The state flow shows the new value right after the setter returns.
        assertEquals(!default, first.getStateFlow().value)
        // A new instance over the same preferences reads the stored value, not the default.
        assertEquals(!default, JalvedorSettingsPreferences(preferences, settings).isAutomaticOddChangesEnabled())
    }
}
