/*
 * Retrofit endpoint that fetches account personal data as a map of JSON primitives, wrapped in
 * MwResult.
 */
package account.personaldata

import retrofit2.http.GET
import kotlinx.serialization.json.JsonPrimitive
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface PersonalDataApi {
    @GET("api/account/personal-data")
    suspend fun getPersonalData(): MwResult<Map<String, JsonPrimitive>, NetworkError<Unit>>
}
