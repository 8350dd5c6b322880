package app.jalvedor.ownership

import retrofit2.http.Header
import retrofit2.http.PATCH
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

// Jalvedor ownership endpoint, called with the anonymous user token.
interface JalvedorOwnershipApi {
  /**
   * Success carries no payload, so only success or failure matters to callers.
   */
  @PATCH("api/native/v1/betslips/ownership")
  suspend fun checkOwnership(
    @Header("x-anonymous-user-token") token: String
  ): MwResult<Unit, NetworkError<Unit>>
}
