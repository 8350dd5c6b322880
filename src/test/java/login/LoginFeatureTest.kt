/*
 * Drives the log-in phone feature against the test app's server. The init block subscribes to
 * effects and then registers an account, and each test sends UI events to the feature. awaitEffect
 * then runs the Robolectric main looper until one effect arrives. The phone and password
 * validators are built from ValidationConfig rules, and they decide isSubmitEnabled. The counting
 * JalvedorTransfer shows whether the transfer after log-in ran. After each test the feature is
 * cancelled before the app is closed.
 */
package login

import android.app.Application
import android.os.Looper
import app.account.AccountTestApp
import app.jalvedor.ownership.JalvedorTransfer
import app.store2.StoreFactory
import expression.ConditionEvaluator
import expression.ExpressionEvaluator
import expression.Tokenizer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import pm.tech.core.sdui.config.block.ValidationConfig
import pm.tech.network.NetworkError
import sdui.config.FieldValidatorFactory

/** The log-in block's feature, with the validators of the stub's login screen config, against the stub backend. */
// The app's Application class is not in the build yet; these jobs need none of its start-up.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginFeatureTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets its own app with its own
     * server, auth manager and managers.
     */
    private val app = AccountTestApp()
    /**
     * The number registered in init. The log-in test types it as "+255" plus "712 000 003", with
     * spaces, and still logs in, so the feature's joined phone must match this account.
     */
    private val phone = "+255712000003"
    /**
     * Counts transfer calls: a successful log-in must leave it at 1 and a rejected one at 0.
     */
    private var transfers = 0

    /**
     * Both field validators below are built from this one factory.
     */
    private val validators = FieldValidatorFactory(ConditionEvaluator(Tokenizer(), ExpressionEvaluator(), { }))

    /**
     * Errors that are not HTTP errors, and HTTP bodies that are not an ApmError, become
     * "unexpected".
     */
    private val feature = LoginPhoneFeatureFactory(
        featureFactory = StoreFactory(),
        formApiAuthenticator = app.authApi,
        // The message is the server's error code, as the translations key it.
        networkErrorMapper = { error -> ((error as? NetworkError.HttpError<*>)?.body as? pm.tech.core.account.data.error.ApmError)?.code ?: "unexpected" },
        accountInfoManager = app.accountInfoManager,
        balanceManager = app.balanceRepository,
        jalvedorTransfer = object : JalvedorTransfer {
            // Only counts the call, so the tests can see whether and how often the feature ran the
            // transfer.
            override suspend fun transfer() {
                transfers++
            }
        },
    ).create(
        LoginPhoneValidator(
            validators.create(ValidationConfig("\$phone == true", listOf(ValidationConfig.Item("phone", "^(\\+?255|0)?\\s?[67]\\d{2}\\s?\\d{3}\\s?\\d{3}$")))),
            validators.create(ValidationConfig("\$length == true", listOf(ValidationConfig.Item("length", "^.{6,}$")))),
        ),
    ).createFeature()

    /**
     * Filled by the observer set up in init. awaitEffect needs exactly one entry, so a second
     * effect makes single() throw.
     */
    private val effects = mutableListOf<LoginContract.Effect>()

    init {
        feature.observe { effects += it }
        // signUp suspends, so it is blocked on here. The account, with password "secret1", must
        // exist before any test sends LogInClicked.
        runBlocking {
            app.server.accounts.signUp(phone, "secret1", "TZS", "en", true, emptyMap())
        }
    }

    @After
    fun close() {
        feature.cancel()
        app.close()
    }

    /**
     * Waits up to 10 s. Each pass runs whatever is queued on the main looper, then sleeps 10 ms to
     * let background work go on.
     */
    private fun awaitEffect(): LoginContract.Effect {
        val until = System.currentTimeMillis() + 10_000
        while (effects.isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Throws if no effect came before the deadline, or if more than one came.
        return effects.single()
    }

    @Test
    fun logInOpensTheSession() {
        feature.accept(LoginContract.UiEvent.PhoneChanged("+255", "712 000 003"))
        feature.accept(LoginContract.UiEvent.PasswordChanged("secret1"))
        // Both rules pass here: the phone fits its pattern and "secret1" has 7 characters, one
        // more than the minimum of 6.
        assertTrue(feature.state.isSubmitEnabled)
        feature.accept(LoginContract.UiEvent.LogInClicked)

        val effect = awaitEffect()
        // Looks up the session for the access token the auth manager now holds. The effect's
        // userId must be that account's number.
        assertEquals(app.server.accounts.session(app.authManager.tokens!!.accessToken, null)!!.account.number, (effect as LoginContract.Effect.LoginSucceeded).userId)
        assertEquals(1, transfers)
        assertFalse(feature.state.isLoading)
    }

    @Test
    fun validationAndWrongPassword() {
        // A number of another country or a short password keeps the button off.
        feature.accept(LoginContract.UiEvent.PhoneChanged("+1", "5551234"))
        feature.accept(LoginContract.UiEvent.PasswordChanged("secret1"))
        assertFalse(feature.state.isSubmitEnabled)
        feature.accept(LoginContract.UiEvent.PhoneChanged("+255", "712000003"))
        // "abc" has 3 characters, below the 6 that the "^.{6,}$" rule needs, so the button stays
        // off even with a valid phone.
        feature.accept(LoginContract.UiEvent.PasswordChanged("abc"))
        assertFalse(feature.state.isSubmitEnabled)

        // "wrong-one" passes the length rule, so the request reaches the server and is only
        // rejected there.
        feature.accept(LoginContract.UiEvent.PasswordChanged("wrong-one"))
        assertTrue(feature.state.isSubmitEnabled)
        feature.accept(LoginContract.UiEvent.LogInClicked)
        val effect = awaitEffect() as LoginContract.Effect.LoginError
        // The server's error code comes through the networkErrorMapper unchanged.
        assertEquals("INVALID_CREDENTIALS", effect.message)
        assertFalse(app.authManager.isAuthenticated())
        assertEquals(0, transfers)
    }
}
