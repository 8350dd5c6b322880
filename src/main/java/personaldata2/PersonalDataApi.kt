/*
 * Declares the HTTP endpoints that read and submit account personal data as suspend calls
 * returning MwResult, with data as a map of field keys to JSON primitives.
 */
package personaldata2

import app.annotations.RetainedMarkerTwo
import httpapi.HttpBody
import httpapi.HttpGet
import httpapi.HttpPost
import kotlinx.serialization.json.JsonPrimitive
import pm.tech.block.change_personal_data.entity.UpdatePersonalDataNetworkError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Keeps Java wildcards out of the generic types in the method signatures.
 */
@JvmSuppressWildcards
interface PersonalDataApi {
    @HttpGet("api/account/personal-data")
    suspend fun fetchPersonalData(): MwResult<Map<String, JsonPrimitive>, NetworkError<Unit>>

    @RetainedMarkerTwo
    @HttpPost("api/account/full-fill")
    suspend fun submitPersonalData(
        @HttpBody data: Map<String, JsonPrimitive>,
    ): MwResult<Unit, NetworkError<UpdatePersonalDataNetworkError>>
}
