/*
 * Runs the three password-reset steps against an in-process test app with a stub server, under
 * Robolectric. The phone feature is built per test instance and observed from init, where the
 * account under test is signed up. requestCode drives that feature to a successful send and reads
 * the code back from the stub server. The code and new-password features are built per test on the
 * same auth API. Every wait polls while idling the main looper so work posted there runs, and
 * close cancels the phone feature and shuts the app after each test.
 */
package dependency

import android.app.Application
import android.os.Looper
import app.account.AccountTestApp
import app.auth.errors.AuthErrorTranslator
import app.recovery.newpassword.PasswordFormValidator
import app.recovery.newpassword.ResetPasswordFeatureFactory
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordEvent
import app.recovery.newpassword.ResetPasswordStore.ResetPasswordIntent
import app.store2.StoreFactory
import expression.ConditionEvaluator
import expression.ExpressionEvaluator
import expression.Tokenizer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import phoneotp.PhoneOtpConfirmation
import phoneotp.RestorePasswordOtpConfirmationFeature
import pm.tech.core.account.data.error.ApmError
import pm.tech.core.sdui.config.block.ValidationConfig
import pm.tech.network.NetworkError
import sdui.config.FieldValidatorFactory
import sdui.config.PasswordFieldValidatorFactory

/** The three features of the password reset (phone, SMS code, new password) against the stub backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PasswordRecoveryFeaturesTest {

    /**
     * Holds the stub server and the auth API every feature here calls; closed in close.
     */
    private val app = AccountTestApp()
    private val phone = "+255712000004"
    /**
     * Evaluates the validation configs' condition expressions for both the phone and password
     * validators; its last argument is a no-op.
     */
    private val evaluator = ConditionEvaluator(Tokenizer(), ExpressionEvaluator(), { })
    // The message is the server's error code, as the translations key it.
    private val errors = AuthErrorTranslator { error ->
        ((error as? NetworkError.HttpError<*>)?.body as? ApmError)?.code ?: "unexpected"
    }
    /**
     * Phone rule: the condition needs the phone item, whose regex takes an optional +255, 255 or 0
     * prefix, then a 6 or 7 followed by eight digits, with optional spaces between groups.
     */
    private val phoneFeature = RestorePasswordPhoneFeatureFactoryClient(StoreFactory(), app.authApi, errors)
        .createDelegateFactory(
            PhoneValidatorImpl(
                FieldValidatorFactory(evaluator).create(
                    ValidationConfig("\$phone == true", listOf(ValidationConfig.Item("phone", "^(\\+?255|0)?\\s?[67]\\d{2}\\s?\\d{3}\\s?\\d{3}$"))),
                ),
            ),
        ).createFeature()
    private val phoneMessages = mutableListOf<RestorePasswordPhoneFeature.Message>()

    init {
        // Subscribed before any intent is sent, so no message is missed; awaitLast counts this
        // list.
        phoneFeature.observe { phoneMessages += it }
        // Registers the account whose password the tests reset, with the old password and the TZS
        // currency.
        app.server.accounts.signUp(phone, "old-secret", "TZS", "en", true, emptyMap())
    }

    @After
    fun close() {
        phoneFeature.cancel()
        app.close()
    }

    /**
     * Polls for up to 10 seconds until the list holds count items, idling the main looper each
     * round. It then asserts the exact count, so an extra item fails as well as a missing one, and
     * returns the newest.
     */
    private fun <T> awaitLast(list: List<T>, count: Int): T {
        val until = System.currentTimeMillis() + 10_000
        while (list.size < count && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(count, list.size)
        return list.last()
    }

    private fun requestCode(): String {
        // The dialing code and the local number are passed separately; joined, they make the
        // registered phone.
        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.PhoneChanged("+255", "712000004"))
        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.RestoreClicked)
        awaitLast(phoneMessages, 1)
        // The last SMS the stub server recorded for this phone is the one the restore just sent.
        return app.server.accounts.sentSms().last { it.phone == phone }.code
    }

    @Test
    fun phoneStepValidatesAndRefusesAnUnknownPhone() {
        // Two digits fail the regex, so restore stays disabled; a well-formed but unregistered
        // number enables it.
        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.PhoneChanged("+255", "12"))
        assertFalse(phoneFeature.state.isRestoreEnabled)
        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.PhoneChanged("+255", "719999999"))
        assertTrue(phoneFeature.state.isRestoreEnabled)
        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.RestoreClicked)
        val error = awaitLast(phoneMessages, 1) as RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationError
        // The translator turns the server's ACCOUNT_NOT_FOUND code into the message. No recovery
        // session is stored, and loading ends.
        assertEquals("ACCOUNT_NOT_FOUND", error.message)
        assertEquals(null, app.recoverySessionCode.get())
        assertFalse(phoneFeature.state.isLoading)

        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.PhoneChanged("+255", "712000004"))
        phoneFeature.accept(RestorePasswordPhoneFeature.Intent.RestoreClicked)
        val success = awaitLast(phoneMessages, 2) as RestorePasswordPhoneFeature.Message.RestorePasswordConfirmationSuccess
        // The success message carries the phone joined from dialing code and number.
        assertEquals("+255712000004", success.phone)
    }

    @Test
    fun codeStepConfirmsOnlyTheSentCodeAndResends() {
        val code = requestCode()
        // Built for the phone, 1_000 and the sent code's length.
        val otp = PhoneOtpConfirmation(StoreFactory(), app.authApi, errors).createFeature(phone, 1_000, code.length)
        val events = mutableListOf<RestorePasswordOtpConfirmationFeature.Event>()
        otp.observe { events += it }

        // Whichever of 000000 and 111111 differs from the sent code, so confirming it must fail.
        otp.accept(RestorePasswordOtpConfirmationFeature.Action.OtpCodeChanged("000000".takeIf { it != code } ?: "111111"))
        assertTrue(otp.state.isOtpComplete)
        otp.accept(RestorePasswordOtpConfirmationFeature.Action.ConfirmAction)
        assertEquals("INVALID_CONFIRMATION_CODE", (awaitLast(events, 1) as RestorePasswordOtpConfirmationFeature.Event.OtpConfirmationError).message)

        // Resend asks the backend for a new code and starts the countdown again.
        val sent = app.server.accounts.sentSms().size
        otp.accept(RestorePasswordOtpConfirmationFeature.Action.ResendCodeAction)
        val until = System.currentTimeMillis() + 10_000
        // Waits, for up to 10 seconds, until a new SMS is recorded and the feature has stopped
        // loading.
        while ((app.server.accounts.sentSms().size == sent || otp.state.isLoading) && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(sent + 1, app.server.accounts.sentSms().size)
        // The newest recorded SMS holds the resent code.
        val newCode = app.server.accounts.sentSms().last().code
        otp.accept(RestorePasswordOtpConfirmationFeature.Action.OtpCodeChanged(newCode))
        otp.accept(RestorePasswordOtpConfirmationFeature.Action.ConfirmAction)
        // Success carries the confirmed code.
        assertEquals(RestorePasswordOtpConfirmationFeature.Event.OtpConfirmationSucceed(newCode), awaitLast(events, 2))
        otp.cancel()
    }

    @Test
    fun newPasswordMustBeRepeatedAndSetsThePassword() {
        val code = requestCode()
        // Password rule: the length condition needs at least six characters.
        val rules = ValidationConfig("\$length == true", listOf(ValidationConfig.Item("length", "^.{6,}$")))
        val store = ResetPasswordFeatureFactory(StoreFactory(), app.authApi, errors)
            .create(PasswordFormValidator(PasswordFieldValidatorFactory(evaluator).create(rules)))
            .createFeature(code)
        val events = mutableListOf<ResetPasswordEvent>()
        store.observe { events += it }

        store.accept(ResetPasswordIntent.PasswordChangedIntent("new-secret"))
        // Differs only in the case of the last letter, so the repeat does not match and submit
        // stays off.
        store.accept(ResetPasswordIntent.ConfirmationPasswordChangedIntent("new-secreT"))
        assertFalse(store.state.isSubmitEnabled)
        store.accept(ResetPasswordIntent.ConfirmationPasswordChangedIntent("new-secret"))
        assertTrue(store.state.isSubmitEnabled)
        // Changing the password again checks the repeat against the new one.
        store.accept(ResetPasswordIntent.PasswordChangedIntent("new-secret2"))
        // Submit turns off again because the repeat no longer matches the changed password.
        assertFalse(store.state.isSubmitEnabled)
        // Back to the matching password before submitting.
        store.accept(ResetPasswordIntent.PasswordChangedIntent("new-secret"))

        store.accept(ResetPasswordIntent.ResetClickedIntent)
        assertTrue(awaitLast(events, 1) is ResetPasswordEvent.PasswordResettingSuccessEvent)
        // The stub server must now accept the new password at login.
        assertTrue(runCatching { app.server.accounts.login(phone, "new-secret") }.isSuccess)
        store.cancel()
    }
}
