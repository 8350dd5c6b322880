package database

import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Ends the server session of the given access token; an unknown or expired token has nothing to end.
 */
interface LogoutApi {

    @POST("api/auth/logout")
    suspend fun logout(@Header("X-Access-Token") accessToken: String): MwResult<Unit, NetworkError<Unit>>
}
