/*
 * Drives balance, personal data, password change, account info refresh and log out of one
 * signed-in account through the shared AccountTestApp wiring against the stub backend. JUnit
 * builds a new instance per test, so each case gets its own AccountTestApp. signUp runs before
 * each case and registers the phone, which leaves the app holding tokens for a live server
 * session; close cancels the app's scope and stops the server afterwards. Tests change server-side
 * account fields directly and then read them back through the app's repositories, so the asserts
 * check what crossed the HTTP and parsing layers.
 */
package app.account

import android.app.Application
import app.logout.LogoutFeatureFactory
import app.logout.SessionModel
import app.store2.StoreFactory
import changepassword.ChangePasswordApi
import changepassword.ChangePasswordApiRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import personaldata2.PersonalDataApi
import pm.tech.block.auth_phone.form_api.AuthApi
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import restart.RestartController

/** Balance, personal data, password change and log out of a signed-in account, through the app's code against the stub backend. */
// The app's Application class is not in the build yet; these jobs need none of its start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AccountSessionJobsTest {

    /**
     * A new app per test: its own stub server on a free port and freshly cleared preferences.
     */
    private val app = AccountTestApp()
    private val phone = "+255712000002"

    @Before
    fun signUp() = runBlocking {
        // Registering also signs the user in, and every test below relies on the tokens this
        // stores.
        val result = app.authApi.registerWithPhone(AuthApi.SignUpParams.DefaultSignUpParams(phone, "secret1", true, null))
        assertTrue(result is MwResult.SuccessResult)
    }

    @After
    fun close() = app.close()

    @Test
    fun balanceFollowsTheAccount() = runBlocking {
        // session() looks the app's current tokens up on the server; the !! fails the test if
        // sign-up left no live session.
        val account = app.session()!!.account
        // The account is changed while holding the monitor of server.accounts, so the change is
        // not interleaved with other code that synchronizes on that object.
        synchronized(app.server.accounts) {
            account.available = 125.5
            account.bonus = 10.0
        }
        val result = app.balanceRepository.refresh()
        val balance = (result as MwResult.SuccessResult).result
        assertEquals(125.5, balance.available, 0.0)
        assertEquals(10.0, balance.bonus, 0.0)
        // total is expected to be available plus bonus: 125.5 + 10.0 = 135.5. A delta of 0.0
        // demands exact doubles, which these values have in binary.
        assertEquals(135.5, balance.total, 0.0)
        assertEquals("TZS", balance.currency)
        // Observers get the last fetched balance.
        assertEquals(balance, withTimeout(5_000) { app.balanceRepository.observeBalance(false).first { it != null } })

        // A session end forgets it.
        app.balanceRepository.stop()
        // Read at once, without waiting, so the test needs stop() to clear the held balance before
        // it returns.
        assertNull(app.balanceRepository.getBalanceFlow(false).value)
    }

    @Test
    fun changePasswordThenLogInWithTheNewOne() = runBlocking {
        // The repository sits straight on a Retrofit proxy from the app's client, so its calls
        // carry the tokens the AuthInterceptor adds.
        val manager = ChangePasswordApiRepository(app.retrofit.create(ChangePasswordApi::class.java))
        assertTrue(manager.changePassword("secret1", "newpass2") is MwResult.SuccessResult)

        // Dropping the local tokens makes the login start from a signed-out app, so its success
        // can only come from the new password.
        app.authManager.clearTokens()
        assertTrue(app.authApi.login(AuthApi.LoginParams(phone, "newpass2")) is MwResult.SuccessResult)
    }

    @Test
    fun personalDataUpdateCompletesTheProfile() = runBlocking {
        val api = app.retrofit.create(PersonalDataApi::class.java)
        // The server fills phone from sign-up, so the profile can be read before any update.
        assertEquals(JsonPrimitive(phone), (api.fetchPersonalData() as MwResult.SuccessResult).result["phone"])

        val update = mapOf("firstName" to "Asha", "lastName" to "Mushi", "email" to "asha@example.com", "city" to "Arusha")
        // Values are sent as JsonPrimitive strings, the form submitPersonalData takes.
        assertTrue(api.submitPersonalData(update.mapValues { JsonPrimitive(it.value) }) is MwResult.SuccessResult)
        val data = (api.fetchPersonalData() as MwResult.SuccessResult).result
        // Every submitted field must come back unchanged from a fresh fetch.
        update.forEach { (key, value) -> assertEquals(JsonPrimitive(value), data[key]) }
        // A forced refresh loads the account info again, so isProfileCompleted reflects the update
        // just made.
        app.accountInfoManager.refresh(true)
        assertEquals(true, app.accountInfoManager.getAccountInfo()?.isProfileCompleted)
    }

    @Test
    fun aForcedRefreshFetchesTheAccountAgainAtOnce() = runBlocking {
        // The first fetch fills the cached account info, so the read below has a recent fetch to
        // go past.
        app.accountInfoManager.refresh(true)
        // The name changes only on the server, so the flow below can see it only by fetching
        // again.
        synchronized(app.server.accounts) { app.session()!!.account.firstName = "Asha" }
        // A screen that asks for fresh account info gets it even right after the last fetch.
        val info = withTimeout(5_000) { app.accountInfoManager.accountInfoFlow(forceRefresh = true).first { it?.firstName == "Asha" } }
        assertEquals("Asha", info?.firstName)
    }

    @Test
    fun logOutEndsTheServerSession() {
        // Taken before log out, because these tokens are the key for looking up the server session
        // afterwards.
        val tokens = app.authManager.tokens!!
        // With Dispatchers.Unconfined the work starts on the calling thread, but the network call
        // may resume elsewhere, so the test polls for the end state rather than asserting at once.
        val feature = LogoutFeatureFactory(StoreFactory(), app.logoutApi, app.restartController, app.authManager, app.messageLifecycle)
            .createFeature(Dispatchers.Unconfined)
        feature.accept(SessionModel.Intent.Logout.INSTANCE)

        runBlocking {
            withTimeout(5_000) {
                // Polls every 20 ms for Idle; after 5 s withTimeout throws and the test fails.
                while (feature.state != SessionModel.State.Idle.INSTANCE) kotlinx.coroutines.delay(20)
            }
        }
        // The old tokens must no longer match any session on the server.
        assertNull(app.server.accounts.session(tokens.accessToken, tokens.token))
        // Push messaging must have been stopped, and that stop must be the last messaging call.
        assertEquals("stop", app.messaging.last())
        // single() fails if any other restart was requested too, such as the AutoRestart the token
        // store asks for on clearTokens.
        assertTrue(app.restarts.single() is RestartController.RestartType.ManualRestart)
    }

    // Rules and error paths of these jobs.

    @Test
    fun refusals() = runBlocking {
        // Each refusal below leaves the password at secret1, which is why the later cases can
        // still pass it as the current one.
        val manager = ChangePasswordApiRepository(app.retrofit.create(ChangePasswordApi::class.java))
        // A wrong current password, a too short or an unchanged new one are refused with the server's code.
        assertEquals("INVALID_OLD_PASSWORD", errorCode(manager.changePassword("wrong-one", "newpass2")))
        assertEquals("INVALID_PASSWORD", errorCode(manager.changePassword("secret1", "abc")))
        assertEquals("SAME_PASSWORD", errorCode(manager.changePassword("secret1", "secret1")))

        // A malformed e-mail or a phone change is refused, with the server's code in the body.
        val personalData = app.retrofit.create(PersonalDataApi::class.java)
        val badEmail = personalData.submitPersonalData(mapOf("email" to JsonPrimitive("not-an-address")))
        // The code is read from the parsed body of the HTTP error; a success or a non-HTTP error
        // fails the cast.
        assertEquals("INVALID_EMAIL", (((badEmail as MwResult.ErrorResult).result as NetworkError.HttpError).body)?.code)
        val phoneChange = personalData.submitPersonalData(mapOf("phone" to JsonPrimitive("+255700000009")))
        assertEquals("FIELD_READ_ONLY", (((phoneChange as MwResult.ErrorResult).result as NetworkError.HttpError).body)?.code)

        // Without a session there is no balance to fetch.
        app.authManager.clearTokens()
        // With the tokens cleared the request goes out without a session, and the server answers
        // 401.
        val balance = app.balanceRepository.refresh()
        assertEquals(401, ((balance as MwResult.ErrorResult).result as NetworkError.HttpError).code)
        assertNotNull(balance)
    }

    /**
     * The as? casts give null for a success, a non-HTTP error or a body without a code, so asserts
     * on those cases compare against null.
     */
    private fun errorCode(result: MwResult<Unit, NetworkError<pm.tech.core.account.data.error.ApmError>>): String? =
        ((result as? MwResult.ErrorResult)?.result as? NetworkError.HttpError)?.body?.code
}
