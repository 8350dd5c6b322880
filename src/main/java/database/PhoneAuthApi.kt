package database

import kotlinx.serialization.json.JsonObject
import pm.tech.block.auth_phone.form_api.ConfirmOtpRequest
import pm.tech.block.auth_phone.form_api.LoginPhoneRequest
import pm.tech.block.auth_phone.form_api.LoginPhoneResponse
import pm.tech.block.auth_phone.form_api.RecoverySessionCodeResponse
import pm.tech.block.auth_phone.form_api.ResetPasswordRequest
import pm.tech.block.auth_phone.form_api.ResetPasswordResponse
import pm.tech.block.auth_phone.form_api.RestorePasswordPhoneOtpConfirmationRequest
import pm.tech.block.auth_phone.form_api.RestorePasswordPhoneRequest
import pm.tech.block.auth_phone.form_api.SignUpPhoneRequest
import pm.tech.block.auth_phone.form_api.SignUpPhoneResponse
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's phone authentication: log in, sign up, confirm the phone and restore the
 * password. Paths are relative to the base URL of the Retrofit instance.
 */
interface PhoneAuthApi {

    @POST("api/auth/login/phone")
    suspend fun loginPhone(@Body request: LoginPhoneRequest): MwResult<LoginPhoneResponse, NetworkError<ApmError>>

    @POST("api/auth/sign-up/phone")
    suspend fun signUpPhone(@Body request: SignUpPhoneRequest): MwResult<SignUpPhoneResponse, NetworkError<ApmError>>

    /**
     * The body carries the fixed fields and every field of the server-driven sign-up form.
     */
    @POST("api/auth/sign-up/dynamic")
    suspend fun signUpDynamic(@Body request: JsonObject): MwResult<SignUpPhoneResponse, NetworkError<ApmError>>

    /**
     * Sends a new confirmation code by SMS to the signed-in account's phone.
     */
    @POST("api/auth/phone/otp/send")
    suspend fun checkPhoneRegistered(): MwResult<Unit, NetworkError<ApmError>>

    @POST("api/auth/phone/otp/confirm")
    suspend fun confirmOtp(@Body request: ConfirmOtpRequest): MwResult<Unit, NetworkError<ApmError>>

    @POST("api/auth/password/restore/phone")
    suspend fun restorePasswordPhone(
        @Body request: RestorePasswordPhoneRequest,
    ): MwResult<RecoverySessionCodeResponse, NetworkError<ApmError>>

    @POST("api/auth/password/restore/phone/confirm")
    suspend fun restorePasswordPhoneOtpConfirmation(
        @Body request: RestorePasswordPhoneOtpConfirmationRequest,
    ): MwResult<Unit, NetworkError<ApmError>>

    @POST("api/auth/password/reset")
    suspend fun resetPassword(@Body request: ResetPasswordRequest): MwResult<ResetPasswordResponse, NetworkError<ApmError>>
}
