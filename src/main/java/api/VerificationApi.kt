package api

import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import pm.tech.verification_gh.GetVerificationResponse
import pm.tech.verification_gh.SendVerificationRequest
import pm.tech.verification_gh.SendVerificationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The account verification with an identity document: what the backend already knows of the
 * player of [phoneNumber] (the names it prefills), and the form that sends the document.
 */
@JvmSuppressWildcards
internal interface VerificationApi {
    @GET("api/account/verification")
    suspend fun getVerification(
        @Query("phone") phoneNumber: String,
    ): MwResult<GetVerificationResponse, NetworkError<Unit>>

    @POST("api/account/verification")
    suspend fun sendVerification(
        @Query("phone") phoneNumber: String,
        @Body request: SendVerificationRequest,
    ): MwResult<SendVerificationResponse, NetworkError<Unit>>
}
