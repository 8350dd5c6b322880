/*
 * Drives phone-based authentication over PhoneAuthApi: login, registration through a fixed or a
 * dynamic form, OTP confirmation and password recovery. Each call returns an MwResult. Login and
 * both sign-up paths build AuthTokens from the response tokens and update the account first. Only
 * if that update succeeds are the tokens saved through AuthSessionStore and messaging started.
 * Password recovery runs in order: requestPasswordResetCode stores the server's recovery session
 * code in the Reader, and requestSmsCode and resetPassword read it back later, so they depend on
 * that earlier call having succeeded.
 */
package pm.tech.block.auth_phone.form_api

import app.account.AccountInfoManager
import app.account.PhoneStorage
import database.PhoneAuthApi
import database.Reader
import app.locale.LanguageProvider
import app.push.messaging.MessageLifecycle
import app.platform.Settings2
import pm.tech.core.account.data.auth.AuthTokens
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.network.toUnitResult
import account.session.AuthSessionStore

class PhoneAuthFormApiImpl(
    private val api: PhoneAuthApi,
    private val appConfig: Settings2,
    private val authManager: AuthSessionStore,
    private val accountInfoManager: AccountInfoManager,
    private val restorePasswordSessionCodeStorage: Reader,
    private val phoneStorage: PhoneStorage,
    private val languageProvider: LanguageProvider,
    private val messagingSubscriber: MessageLifecycle,
) : AuthApi {

    override suspend fun loginWithPhone(phone: String, confirmationCode: String): MwResult<Unit, NetworkError<*>> {
        // Only the confirmation code is sent. toUnitResult drops the response body and keeps just
        // success or the error.
        return api.confirmOtp(ConfirmOtpRequest(confirmationCode)).toUnitResult()
    }

    // Updates the account with the new tokens; on success stores the phone and tokens and starts messaging.
    private suspend fun saveSession(
        phone: String,
        token: String,
        refreshToken: String,
        accessToken: String,
    ): MwResult<Unit, NetworkError<*>> {
        val tokens = AuthTokens(accessToken = accessToken, idToken = token, refreshToken = refreshToken)
        val result = accountInfoManager.updateAccount(tokens = tokens)
        // Local state is written only after the account update succeeds, so a failed update leaves
        // the stored phone, tokens and messaging as they were. The update's own result, success or
        // error, is returned unchanged.
        if (result is MwResult.SuccessResult) {
            phoneStorage.phoneNumber = phone
            authManager.saveTokens(tokens)
            messagingSubscriber.start()
        }
        return result
    }

    override suspend fun login(params: AuthApi.LoginParams): MwResult<Unit, NetworkError<*>> {
        // An error is rewrapped so its payload fits the Unit result type. A success passes token,
        // refreshToken and accessToken to saveSession, and saveSession's result becomes the login
        // result.
        return when (val result = api.loginPhone(LoginPhoneRequest(params.phone, params.password))) {
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
            is MwResult.SuccessResult -> {
                val response = result.result
                saveSession(
                    phone = params.phone,
                    token = response.token,
                    refreshToken = response.refreshToken,
                    accessToken = response.accessToken,
                )
            }
        }
    }

    override suspend fun signUp(
        dynamicParams: Map<String, String>,
        isPlayerAgree: Boolean,
        bonus: AuthApi.Bonus?,
        entranceUrl: String?,
    ): MwResult<Unit, NetworkError<*>> {
        // The language is read from LanguageProvider at call time, so each request carries
        // whatever language is current when it is sent.
        val request = SignUpPhoneDynamicRequest(
            defaultCurrency = appConfig.locale,
            formName = "NATIVE_FULLREGISTRATIONBYPHONE",
            isPlayerAgree = isPlayerAgree,
            selectedLanguage = languageProvider.currentLanguage(),
            dynamicParams = dynamicParams,
            bonus = bonus,
            entranceUrl = entranceUrl,
        )
        // The request goes out as a JsonObject, so the dynamic form fields travel as top-level
        // keys next to the fixed ones.
        return when (val result = api.signUpDynamic(request.toJsonObject())) {
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
            is MwResult.SuccessResult -> {
                val response = result.result
                val tokens = AuthTokens(
                    accessToken = response.accessToken,
                    idToken = response.token,
                    refreshToken = response.refreshToken
                )
                val updateResult = accountInfoManager.updateAccount(tokens = tokens)
                // This follows the same rule as saveSession, except that nothing is written to
                // phoneStorage here.
                if (updateResult is MwResult.SuccessResult) {
                    authManager.saveTokens(tokens)
                    messagingSubscriber.start()
                }
                // The update result is returned whether it succeeded or failed, so an account
                // update error reaches the caller even though the sign-up call itself succeeded.
                updateResult
            }
        }
    }

    override suspend fun requestSmsCode(confirmationCode: String): MwResult<Unit, NetworkError<*>> {
        // The recovery session code is the value that requestPasswordResetCode wrote. The API
        // result is returned as it is.
        val request = RestorePasswordPhoneOtpConfirmationRequest(
            confirmationCode = confirmationCode,
            recoverySessionCode = restorePasswordSessionCodeStorage.get(),
        )
        return api.restorePasswordPhoneOtpConfirmation(request)
    }

    override suspend fun requestPasswordResetCode(phone: String): MwResult<Unit, NetworkError<*>> {
        val request = RestorePasswordPhoneRequest(
            phone = phone,
            formName = "NATIVE_RECOVERY",
            selectedLanguage = languageProvider.currentLanguage(),
        )
        // Only a success stores the new recovery session code. On error, any code stored earlier
        // stays in place. Both branches reduce the body to a Unit result.
        return when (val result = api.restorePasswordPhone(request)) {
            is MwResult.SuccessResult -> {
                restorePasswordSessionCodeStorage.write(result.result.recoverySessionCode)
                result.toUnitResult()
            }

            else -> result.toUnitResult()
        }
    }

    override suspend fun resetPassword(
        params: AuthApi.ResetPasswordParams,
    ): MwResult<String, NetworkError<*>> {
        val resetRequest = ResetPasswordRequest(
            formName = "NATIVE_SETNEWPASSWORD",
            confirmationCode = params.confirmationCode,
            newPassword = params.newPassword,
            selectedLanguage = languageProvider.currentLanguage(),
            recoverySessionCode = restorePasswordSessionCodeStorage.get()
        )
        // On success the caller gets only the response's identity string. No tokens are saved and
        // no session is started here.
        return when (val result = api.resetPassword(request = resetRequest)) {
            is MwResult.SuccessResult -> MwResult.SuccessResult(result.result.identity)
            is MwResult.ErrorResult -> MwResult.ErrorResult(result.result)
        }
    }

    override suspend fun registerWithPhone(
        params: AuthApi.SignUpParams
    ): MwResult<Unit, NetworkError<*>> {
        // marketingMeta is null when there is no entrance URL; otherwise it wraps that URL.
        val request = SignUpPhoneRequest(
            defaultCurrency = appConfig.locale,
            formName = "NATIVE_FULLREGISTRATIONBYPHONE",
            isPlayerAgree = params.isAgreementAccepted,
            marketingMeta = params.entranceUrl?.let { SignUpPhoneRequest.MarketingMeta(it) },
            password = params.password,
            phone = params.phone,
            selectedLanguage = languageProvider.currentLanguage(),
            promocode = params.promoCode,
            nnBonus = params.nnBonusId,
        )
        return when (val response = api.signUpPhone(request)) {
            is MwResult.ErrorResult -> MwResult.ErrorResult(response.result)
            is MwResult.SuccessResult -> response.result.run {
                saveSession(
                    phone = params.phone,
                    token = token,
                    refreshToken = refreshToken,
                    accessToken = accessToken,
                )
            }
        }
    }

    override suspend fun checkPhoneRegistered(phone: String): MwResult<Unit, NetworkError<*>> {
        // Only whether the call succeeded is passed on.
        return api.checkPhoneRegistered().toUnitResult()
    }
}
