/*
 * Declares a Retrofit GET to api/v2/qabs. Each list entry is sent as a repeated groupId query
 * parameter.
 */
package app.qab.api

import pm.tech.block.qab_slider_v3.network.QabGroupResponse
import pm.tech.network.MwResult
import pm.tech.network.NetworkError
import retrofit2.http.GET
import retrofit2.http.Query

interface QabApi {
    @GET("api/v2/qabs")
    suspend fun fetchQabGroups(
        @Query("groupId") groupId: List<String>,
    ): MwResult<List<QabGroupResponse>, NetworkError<Unit>>
}
