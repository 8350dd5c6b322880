package api2

import app.annotations.RetainedMarkerThree
import retrofit2.http.GET
import retrofit2.http.Query
import pm.tech.core.utils.update.data.AppUpdateInfoResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * API for checking for application updates.
 */
interface AppUpdateApi {

    /**
     * Checks for application updates by requesting update information from the server.
     *
     * @param appVersion Current version code of the application.
     * @param platform The platform the application is running on (e.g., "Android").
     * @param appType Type of the application.
     * @return A [MwResult] containing [AppUpdateInfoResponse] on success, or a [NetworkError] on failure.
     */
    @RetainedMarkerThree
    @GET("api/v2/mobile-update/information")
    suspend fun checkAppUpdate(
        @Query("appVersion") appVersion: Int,
        @Query("platform") platform: String = "Android",
        @Query("appType") appType: String,
    ): MwResult<AppUpdateInfoResponse, out NetworkError<Unit>>
}
