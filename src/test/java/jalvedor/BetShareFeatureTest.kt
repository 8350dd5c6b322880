/*
 * Builds the bet-share feature from one ClipboardWriter, which holds a slip repository, the share
 * API, a token store, an error formatter and a base address. The tests drive it with intents and
 * collect its events into a shared list. Tokens live in an in-memory TokenStorage, so setting or
 * clearing its value decides whether requests go out with a slip token or without one. awaitEvent
 * idles Robolectric's main looper while it polls, so work queued there runs. The SportsClients
 * server is stopped after each test, and one test stops it early to make the backend unreachable.
 */
package jalvedor

import android.app.Application
import android.os.Looper
import app.concurrency.Jalvedor
import app.concurrency.JalvedorRelay
import app.concurrency.Semaphore
import app.elrevia.BetShareDependencies
import app.elrevia.ClipboardWriter
import app.elrevia.ErrorMessageProvider
import app.elrevia.JalvedorApi
import app.elrevia.RenroLio
import app.elrevia.RenroLioApi
import app.elrevia.RenroLioRepository
import app.elrevia.ShareBetShareFeatureFactory
import app.jalvedor.outcome.OutcomeApi
import app.store2.StoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.tech.block.subs.jalvedor_base.network.JalvedorResponseMapper
import pm.tech.block.subs.outcome_feature.outcomes.AddOutcomeRequestBody
import pm.tech.network.NetworkError
import session.storage.TokenStorage
import sports.SportsClients

/**
 * The bet share feature against the stand-in: sharing the slip as a link, and loading a shared
 * code into the slip, with the ways each can fail.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BetShareFeatureTest {

    private val clients = SportsClients()
    /**
     * In-memory token holder shared by the repository, the writer and the test, so the test can
     * read the token the feature stores after applying a code.
     */
    private val tokens = object : TokenStorage {
        var value: String? = null
        override fun getToken(): String? = value
        override fun setToken(token: String?) {
            value = token
        }
    }
    /**
     * The repository publishes slips through this relay, and the first test reads the applied slip
     * from it.
     */
    private val relay = JalvedorRelay()
    private val parts = ClipboardWriter(
        StoreFactory(),
        RenroLioRepository(relay, JalvedorResponseMapper(), tokens, Semaphore(), clients.retrofit.create(JalvedorApi::class.java)),
        clients.retrofit.create(RenroLioApi::class.java),
        tokens,
        object : ErrorMessageProvider {
            // Formats errors as failed: followed by the HTTP code, or network for any other error,
            // so tests can assert on the code that came back.
            override fun errorMessage(error: NetworkError<*>) = "failed: " + ((error as? NetworkError.HttpError)?.code ?: "network")
        },
        BetShareDependencies("https://host"),
    )
    private val events = mutableListOf<RenroLio.Event>()

    @After
    fun stop() = clients.stop()

    /**
     * Each call creates a feature for the given code and adds its events to the shared list; an
     * empty code is used when only a link is wanted.
     */
    private fun feature(code: String) = ShareBetShareFeatureFactory(parts).create(code).also { it.observe { event -> events += event } }

    /**
     * Idles the main looper every 10 ms until an event arrives, then removes and returns the
     * oldest one. If none comes within ten seconds, removeAt(0) on the empty list throws
     * IndexOutOfBoundsException.
     */
    private fun awaitEvent(): RenroLio.Event {
        val until = System.currentTimeMillis() + 10_000
        while (events.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return events.removeAt(0)
    }

    /**
     * Adds an outcome without a token, which starts a guest slip, and returns the token from the
     * response header, or null if the header is absent.
     */
    private fun guestSlipWith(outcomeId: String) = runBlocking {
        clients.retrofit.create(OutcomeApi::class.java).addOutcome(null, outcomeId, AddOutcomeRequestBody(null, null))
            .headers()["x-anonymous-user-token"]
    }

    @Test
    fun sharedLinkCarriesTheCodeThatLoadsIntoAnotherSlip() {
        tokens.value = guestSlipWith("o4")
        feature("").accept(RenroLio.Intent.GetRenroLioLink)
        val link = (awaitEvent() as RenroLio.Event.OnGetRenroLioLinkSuccess).link
        // The link must start with the configured base address and the sharing-code parameter.
        assertTrue(link, link.startsWith("https://host/?sharingCode="))

        // Clearing the token makes the apply run with no slip of its own.
        tokens.value = null
        // Started before the apply so that the next slip published on the relay is caught; it runs
        // on IO because the test thread blocks in awaitEvent.
        val slip = CoroutineScope(Dispatchers.IO).async { relay.jalvedorFlow().first() }
        val apply = feature(link.substringAfter("sharingCode="))
        apply.accept(RenroLio.Intent.ApplyJalveDorSharedCode)
        assertEquals(RenroLio.Event.OnApplyJalveDorSharedCodeSuccess, awaitEvent())
        // After success, the apply state is back to Idle.
        assertEquals(RenroLio.State.JalveDorApplyShareCodeState.Idle, apply.state.jalveDorApplyShareCodeState)
        // The slip the code made is the app's own now, and reaches the slip blocks.
        assertTrue(tokens.value != null)
        assertEquals(listOf("o4"), runBlocking { slip.await() }.outcomes.map(Jalvedor.Outcome::oldId))
    }

    @Test
    fun anEmptySlipIsNotShared() {
        tokens.value = guestSlipWith("o4").also {
            // After createJalvedor on the guest token the slip has no selections, and sharing it
            // is refused with HTTP 409.
            runBlocking { clients.retrofit.create(OutcomeApi::class.java).createJalvedor(it) }
        }
        feature("").accept(RenroLio.Intent.GetRenroLioLink)
        assertEquals(RenroLio.Event.OnGetRenroLioLinkError("failed: 409"), awaitEvent())
    }

    @Test
    fun aRefusedCodeIsToldAndAnUnreachableBackendCanBeRetried() {
        // The server rejects this code with 404. The feature reports that as a server-error event,
        // returns to Idle and stores no token.
        val refused = feature("1")
        refused.accept(RenroLio.Intent.ApplyJalveDorSharedCode)
        assertEquals(RenroLio.Event.OnApplyJalveDorSharedCodeServerError("failed: 404"), awaitEvent())
        assertEquals(RenroLio.State.JalveDorApplyShareCodeState.Idle, refused.state.jalveDorApplyShareCodeState)
        assertNull(tokens.value)

        // Once the server is stopped, the next request fails at the connection rather than with an
        // HTTP code.
        clients.stop()
        val unreachable = feature("123456")
        unreachable.accept(RenroLio.Intent.ApplyJalveDorSharedCode)
        // Waits on the state, not on an event: an unreachable backend sets UnknownError and sends
        // no event, which the empty list confirms.
        val until = System.currentTimeMillis() + 10_000
        while (unreachable.state.jalveDorApplyShareCodeState != RenroLio.State.JalveDorApplyShareCodeState.UnknownError &&
            System.currentTimeMillis() < until
        ) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(RenroLio.State.JalveDorApplyShareCodeState.UnknownError, unreachable.state.jalveDorApplyShareCodeState)
        assertTrue(events.isEmpty())
    }
}
