package start

import android.net.Uri
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import start.CashierScreens.awaitText
import start.CashierScreens.logIn
import start.CashierScreens.payOnThePage
import start.CashierScreens.server
import start.CashierScreens.webViews
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import start.CashierScreens.cashierLink

/**
 * A bonus transaction's details from the start: an account that chose a bonus at sign-up earns one
 * with its first deposit; the payment history lists it, and tapping it shows its details.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = StartApp.SCREEN)
class BonusDetailsScreensTest {

    @Test
    fun welcomeBonusDetailsFromThePaymentHistory() {
        StartHarness.logToFile()
        // The nnBonus sign-up data picks the welcome bonus, and logIn also keeps the session's
        // tokens so the started app is signed in.
        val session = logIn("+255712000043", mapOf("nnBonus" to "welcome"))
        // Pays 80 by posting to the cashier link, reading the redirect from the JSON answer.
        val redirect = OkHttpClient().newCall(
            Request.Builder().url(cashierLink(session)).post("""{"amount": 80}""".toRequestBody("application/json".toMediaType())).build(),
        ).execute().use { Json.parseToJsonElement(it.body!!.string()).jsonObject.getValue("redirect").jsonPrimitive.content }
        assertEquals("app://ok", redirect)

        val started = StartHarness.start(link = Uri.parse(StartHarness.baseUrl + "payment-history"))
        // awaitText returns the last texts it saw even if the text never came within 30 seconds,
        // so this wait does not fail by itself.
        awaitText(started.onScreen, "Bonus")
        StartHarness.click(started.onScreen, "Bonus")
        val texts = awaitText(started.onScreen, "Welcome bonus")
        StartHarness.screenshot(started.onScreen, java.io.File(StartHarness.outputDir, "bonus_details.png"))
        // The amount is matched by prefix, so a text such as "80.00 TZS" passes.
        assertTrue("texts: $texts", texts.contains("Welcome bonus") && texts.any { it.startsWith("80.00") })
    }

    /** Finishes this start's activities while the sandbox still has its display. */
    @After
    fun finishThisStart() {
        StartHarness.finishActivities()
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startStandIn() = CashierScreens.startStandIn()

        @AfterClass
        @JvmStatic
        fun stopStandIn() = CashierScreens.stopStandIn()
    }
}
