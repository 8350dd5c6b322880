/*
 * Releases the stored anonymous token by clearing it from TokenStorage and then sending it to the
 * ownership endpoint.
 */
package app.jalvedor.ownership

import pm.tech.network.MwResult
import session.storage.TokenStorage

class OwnershipRefresher(
  private val tokenStorage: TokenStorage,
  private val api: JalvedorOwnershipApi,
) : OwnershipReleaser {

  override suspend fun releaseAnonymousToken() {
    val anonymousToken = tokenStorage.token ?: return
    // The token is cleared before the request, so it stays gone even if both attempts fail.
    tokenStorage.token = null
    refreshOwnership(token = anonymousToken)
  }

  // On failure the request is repeated once.
  private suspend fun refreshOwnership(token: String, isRetryAllowed: Boolean = true) {
    val result = api.checkOwnership(token)
    if (result is MwResult.ErrorResult && isRetryAllowed) refreshOwnership(token, isRetryAllowed = false)
  }
}
