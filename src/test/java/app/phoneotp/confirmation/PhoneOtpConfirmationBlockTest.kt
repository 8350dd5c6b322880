package app.phoneotp.confirmation

import android.app.Application
import android.os.Looper
import app.account.AccountTestApp
import app.auth.errors.AuthErrorTranslator
import app.store2.StoreFactory
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pm.tech.block.auth_phone.form_api.AuthApi

/** How the phone confirmation starts: it sends a code only when none was sent within the wait. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhoneOtpConfirmationBlockTest {

    private val app = AccountTestApp()
    private val phone = "+255712000005"
    private var now = 1_000_000L
    private val block = PhoneOtpConfirmationBlock(
        StoreFactory(), app.authApi, AuthErrorTranslator { "error" }, app.phoneStorage, { now },
    )

    init {
        app.server.accounts.signUp(phone, "secret5", "TZS", "en", true, emptyMap())
        runBlocking { app.authApi.login(AuthApi.LoginParams(phone, "secret5")) }
    }

    @After
    fun close() = app.close()

    private fun idleUntil(condition: () -> Boolean): Boolean {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return condition()
    }

    @Test
    fun aRecentCodeResumesTheWaitAndNoneSendsOne() {
        // Sent 10 s ago with a 30 s wait: 20 s are left and nothing is sent again.
        app.phoneStorage.setOtpSendTime(now - 10_000)
        val resumed = block.createFeature(30_000, null, 6)
        assertTrue(idleUntil { resumed.state.phoneNumber == phone })
        assertEquals(20_000, resumed.state.awaitTimeoutMs)
        assertEquals(0, app.server.accounts.sentSms().size)
        resumed.cancel()

        // Sent longer ago than the wait: resend is offered at once.
        app.phoneStorage.setOtpSendTime(now - 30_000)
        val expired = block.createFeature(30_000, null, 6)
        assertTrue(idleUntil { expired.state.isResendActive })
        expired.cancel()

        // None sent: the block asks for a code and records when.
        app.phoneStorage.setOtpSendTime(null)
        val fresh = block.createFeature(30_000, null, 6)
        assertTrue(idleUntil { app.server.accounts.sentSms().size == 1 && app.phoneStorage.otpSendTime == now })
        fresh.cancel()
    }
}
