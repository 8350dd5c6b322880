package app.account

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/** Sign up, log in, phone OTP and password recovery through the app's AuthApi against the stub backend. */
// The app's Application class is not in the build yet; these jobs need none of its start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AuthJobsTest {

    private val app = AccountTestApp()
    private val phone = "+255712000001"

    @After
    fun close() = app.close()

    private suspend fun signUp(password: String = "secret1"): MwResult<Unit, NetworkError<*>> =
        app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams(phone, password, true, null))

    @Test
    fun signUpThenLogInKeepsTheSession() = runBlocking {
        assertTrue(signUp() is MwResult.SuccessResult)
        assertTrue(app.authManager.isAuthenticated())
        assertEquals(phone, app.accountInfoManager.getAccountInfo()?.phone)
        assertEquals(listOf("start"), app.messaging)

        app.authManager.clearTokens()
        assertTrue(app.authApi.login(AuthApi.LoginParams("0712000001", "secret1")) is MwResult.SuccessResult)
        // The session the app keeps is one the server knows.
        assertEquals(phone, app.session()?.account?.phone)
        // The number is kept as the user typed it.
        assertEquals("0712000001", app.phoneStorage.phoneNumber)
    }

    @Test
    fun phoneOtpConfirmsThePhone() = runBlocking {
        signUp()
        assertTrue(app.authApi.checkPhoneRegistered(phone) is MwResult.SuccessResult)
        assertTrue(app.authApi.loginWithPhone(phone, app.lastCode(phone)) is MwResult.SuccessResult)
        app.accountInfoManager.refresh(true)
        assertEquals(true, app.accountInfoManager.getAccountInfo()?.isPhoneConfirmed)
    }

    @Test
    fun restorePasswordSetsTheNewOne() = runBlocking {
        signUp()
        app.authManager.clearTokens()
        assertTrue(app.authApi.requestPasswordResetCode("0712000001") is MwResult.SuccessResult)
        val code = app.lastCode(phone)
        assertTrue(app.authApi.requestSmsCode(code) is MwResult.SuccessResult)
        val reset = app.authApi.resetPassword(AuthApi.ResetPasswordParams(code, "another2"))
        assertEquals(MwResult.SuccessResult(phone), reset)

        assertFalse(app.authApi.login(AuthApi.LoginParams(phone, "secret1")) is MwResult.SuccessResult)
        assertTrue(app.authApi.login(AuthApi.LoginParams(phone, "another2")) is MwResult.SuccessResult)
    }

    // Rules and error paths the auth jobs rest on.

    @Test
    fun refusals() = runBlocking {
        signUp()
        // The same phone cannot sign up twice.
        assertEquals(409, httpCode(signUp()))
        // A wrong password neither logs in nor replaces the session.
        val tokens = app.authManager.tokens
        assertEquals(400, httpCode(app.authApi.login(AuthApi.LoginParams(phone, "wrong-one"))))
        assertEquals(tokens, app.authManager.tokens)
        // A wrong OTP leaves the phone unconfirmed.
        app.authApi.checkPhoneRegistered(phone)
        assertEquals(400, httpCode(app.authApi.loginWithPhone(phone, wrongFor(app.lastCode(phone)))))
        app.accountInfoManager.refresh(true)
        assertEquals(false, app.accountInfoManager.getAccountInfo()?.isPhoneConfirmed)
        // Recovery for an unknown phone stores no session code; a wrong code is refused.
        assertEquals(404, httpCode(app.authApi.requestPasswordResetCode("+255799999999")))
        assertNull(app.recoverySessionCode.get())
        app.authApi.requestPasswordResetCode(phone)
        assertEquals(400, httpCode(app.authApi.requestSmsCode(wrongFor(app.lastCode(phone)))))
        // A too short new password is refused.
        assertEquals(400, httpCode(app.authApi.resetPassword(AuthApi.ResetPasswordParams(app.lastCode(phone), "abc"))))
    }

    private fun wrongFor(code: String) = if (code == "000000") "111111" else "000000"

    private fun httpCode(result: MwResult<*, NetworkError<*>>): Int? =
        ((result as? MwResult.ErrorResult)?.result as? NetworkError.HttpError<*>)?.code
}
