/*
 * Drives JalvedorManager's polling on Robolectric against the server reached through
 * SportsClients, keeping the anonymous token in memory. The polled test first adds an outcome as a
 * guest and stores the returned token. It then subscribes to updates before calling
 * startObserving, so the first result cannot be missed. The other test stores no token and expects
 * no update within 500 ms. Teardown cancels the manager and then stops the clients.
 */
package jalvedor

import account.session.AuthRepository
import account.session.SharedPreferencesAuthStorage
import android.app.Application
import android.content.Context
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.jalvedor.JalvedorManager
import app.jalvedor.JalvedorObserver
import app.jalvedor.outcome.OutcomeApi
import jalvedor.api.JalvedorService
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import session.storage.TokenStorage
import sports.SportsClients

/** The slip's polling against the stand-in: what a guest's slip brings, and when nothing is polled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class JalvedorManagerTest {

    private val clients = SportsClients()
    private val tokens = object : TokenStorage {
        // Marked @Volatile so the wait loop below sees a write the manager makes from whichever
        // thread its coroutine resumes on.
        @Volatile var value: String? = null
        override fun getToken(): String? = value
        override fun setToken(token: String?) {
            value = token
        }
    }
    private val relay = JalvedorRelay()
    /**
     * Backed by its own preferences file, into which these tests save nothing.
     */
    private val auth = AuthRepository(
        SharedPreferencesAuthStorage(RuntimeEnvironment.getApplication().getSharedPreferences("poll-test", Context.MODE_PRIVATE), Json),
        CoroutineScope(Dispatchers.Unconfined),
    )
    /** Made once the test's token is stored: the manager reads the token when its slip or session changes. */
    private val manager by lazy {
        JalvedorManager(
            relay, clients.retrofit.create(JalvedorService::class.java), JalvedorResponseMapper(), tokens, Semaphore(), auth,
            // Starts its collectors at once, as the app's main-immediate scope does.
            CoroutineScope(Dispatchers.Unconfined),
        )
    }
    /**
     * Both durations of the observing config are 50 ms, which is short next to the 500 ms and 10 s
     * waits below.
     */
    private val config = JalvedorObserver.ObservingConfig(50.milliseconds, 50.milliseconds)

    @After
    fun stop() {
        // The manager is cancelled first, so its collectors stop before the server they call goes
        // away.
        manager.cancel()
        clients.stop()
    }

    @Test
    fun aGuestSlipIsPolledAndAnEmptiedOneForgetsItsToken() = runBlocking {
        val outcomes = clients.retrofit.create(OutcomeApi::class.java)
        // A null token starts a new guest slip. Its token comes back in the x-anonymous-user-token
        // header and is stored before the lazy manager is first touched.
        tokens.value = outcomes.addOutcome(null, "o6", AddOutcomeRequestBody(lineItemId = "e2-m1-i", outcomeSource = "sport_view"))
            .headers()["x-anonymous-user-token"]
        // UNDISPATCHED runs the block up to its first suspension right away, so the subscription
        // to updates exists before startObserving can emit.
        val polled = async(start = CoroutineStart.UNDISPATCHED) { manager.updates.first() }
        manager.startObserving(config)
        assertEquals(JalvedorObserver.PolledState(true), withTimeout(10_000) { polled.await() })
        // The poll also pushed the slip to the relay. oldId is the id the outcome was added under.
        assertEquals(listOf("o6"), relay.jalvedorFlow().first().outcomes.map { it.oldId })

        // Once this call empties the guest slip, the manager is expected to clear the stored
        // token. The loop checks every 20 ms for up to 10 s.
        outcomes.createJalvedor(tokens.value)
        withTimeout(10_000) { while (tokens.value != null) delay(20) }
    }

    @Test
    fun aGuestWithoutASlipIsNotPolled() = runBlocking {
        val polled = async(start = CoroutineStart.UNDISPATCHED) { manager.updates.first() }
        manager.startObserving(config)
        // withTimeoutOrNull gives null when no update arrives within 500 ms. The async is still
        // waiting at that point, so it is cancelled next.
        assertNull(withTimeoutOrNull(500) { polled.await() })
        polled.cancel()
    }
}
