package app.jalvedor.ownership

import Zk.i_2
import Zk.n_2
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

// Jalvedor ownership endpoint, called with the anonymous user token.
interface JalvedorOwnershipApi {
  /**
   * Success carries no payload, so only success or failure matters to callers.
   */
  @n_2("api/native/v1/betslips/ownership")
  suspend fun checkOwnership(
    @i_2("x-anonymous-user-token") token: String
  ): MwResult<Unit, NetworkError<Unit>>
}
