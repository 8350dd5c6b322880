/*
 * Retrofit endpoint that fetches a shared jalvedor by code into a SharedJalvedorResponseV2 and
 * keeps the HTTP wrapper, so callers can inspect the status.
 */
package app.elrevia

import pm.tech.block.subs.jalvedor_base.network.SharedJalvedorResponseV2
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface SharedJalvedorApi {
    @GET("api/v1/sharing/{code}")
    suspend fun fetchSharedJalvedor(@Path("code") code: String): Response<SharedJalvedorResponseV2>
}
