/*
 * Retrofit endpoint that fetches a jalvedor by placing its code in the URL path and returns the
 * whole HTTP response, so callers can check status and headers.
 */
package app.elrevia

import pm.tech.block.subs.jalvedor_base.network.JalvedorResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface JalvedorApi {
    @GET("api/native/v1/jalvedor/{code}")
    suspend fun fetchJalvedor(
        @Path("code") code: String
    ): Response<JalvedorResponse>
}
