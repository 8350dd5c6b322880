package start

import android.net.Uri
import java.time.Duration
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.backend.Session

/**
 * The payment jobs from the start: the app, logged in to an account of the stand-in, opens the
 * payment history and shows what the stand-in's ledger holds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class PaymentsScreensTest {

    @Test
    fun paymentHistoryShowsTheAccountsTransactions() {
        StartHarness.logToFile()
        val session = logIn("+255712000032")
        pay(session, "deposit", 250.0)
        pay(session, "withdrawal", 100.0)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "payment-history"))
        var texts = emptyList<String>()
        StartHarness.idleUntil(Duration.ofSeconds(60)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Withdrawal") && texts.contains("Deposit")
        }
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "payment_history.png"))
        // Newest first, both under the day's header, with the method the cashier recorded.
        val rows = texts.filter { it == "Deposit" || it == "Withdrawal" }
        assertEquals("texts: $texts", listOf("Withdrawal", "Deposit"), rows)
        assertTrue("texts: $texts", texts.any { it.startsWith("250.00") } && texts.any { it.startsWith("100.00") })
        assertTrue("texts: $texts", texts.contains("card"))

        // The deposit's details: its amount, its status as the screen's translations name it, and
        // the method.
        StartHarness.click(started.onScreen, "Deposit")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            // Until the details' transition ends, the list stays on screen under them.
            texts.contains("Payment method") && texts.none { it.startsWith("100.00") }
        }
        assertTrue("texts: $texts", texts.contains("Approved") && texts.contains("Payment method"))
        assertTrue("texts: $texts", texts.any { it.startsWith("250.00") } && texts.none { it.startsWith("100.00") })

        // Back to the list, then the withdrawal: held by the cashier, so pending.
        started.onScreen.onBackPressed()
        StartHarness.idleUntil(Duration.ofSeconds(30)) { StartHarness.texts(started.onScreen).contains("Withdrawal") }
        StartHarness.click(started.onScreen, "Withdrawal")
        StartHarness.idleUntil(Duration.ofSeconds(30)) {
            texts = StartHarness.texts(started.onScreen)
            texts.contains("Pending")
        }
        assertTrue("texts: $texts", texts.contains("Pending") && texts.any { it.startsWith("100.00") })
    }

    /** Finishes this start's activities while the sandbox still has its display. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        private val server get() = StartHarness.startStandIn()

        /** Opens a session for a new account and stores its tokens where the app keeps them. */
        private fun logIn(phone: String): Session {
            val session = server.accounts.signUp(phone, "secret1", "TZS", "en", true, emptyMap())
            StartHarness.keepSession(session)
            return session
        }

        /** What the user does on the web cashier page: asks for a link, then pays [amount] on it. */
        private fun pay(session: Session, kind: String, amount: Double) {
            val client = OkHttpClient()
            val link = client.newCall(
                Request.Builder()
                    .url("${StartHarness.baseUrl}api/platform/gw/wallet/cashier/$kind/url?success_url=app://ok&fail_url=app://fail")
                    .header("X-Access-Token", session.accessToken)
                    .header("Authorization", "Bearer ${session.token}")
                    .build(),
            ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("URL").jsonPrimitive.content }
            val redirect = client.newCall(
                Request.Builder().url(link).post("""{"amount": $amount}""".toRequestBody("application/json".toMediaType())).build(),
            ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("redirect").jsonPrimitive.content }
            assertEquals("app://ok", redirect)
        }

        @BeforeClass
        @JvmStatic
        fun startStandIn() {
            StartHarness.startStandIn()
        }

        @AfterClass
        @JvmStatic
        fun stopStandIn() {
            StartHarness.stopStandIn()
            StartHarness.forgetWorkManager()
        }
    }
}
