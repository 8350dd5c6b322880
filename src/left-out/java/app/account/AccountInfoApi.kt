package app.account

import Zk.f_2
import Zk.i_2
import app.annotations.RetainedMarkerOne
import kotlinx.serialization.json.JsonElement
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal interface AccountInfoApi {

    /**
     * Returns raw JSON so the manager can store it verbatim and parse it later.
     */
    @f_2("api/account/info")
    suspend fun getAccountInfo(): MwResult<JsonElement, NetworkError<ApmError>>

    @RetainedMarkerOne
    @f_2("api/account/info")
    suspend fun getAccountInfoWithTokens(
        @i_2("Authorization") authorization: String,
        @i_2("X-Access-Token") xAccessToken: String,
    ): MwResult<JsonElement, NetworkError<ApmError>>
}
