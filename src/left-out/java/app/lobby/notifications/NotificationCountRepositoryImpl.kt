/*
 * Unwraps the notification count API response into a bare integer. Errors from the API pass
 * through unchanged, so callers see the same error type whether or not they go through this
 * repository.
 */
package app.lobby.notifications

import pm.tech.network.MwResult
import pm.tech.network.NetworkError

internal class NotificationCountRepositoryImpl(
    private val api: NotificationCountApi
) : NotificationCountRepository {

    override suspend fun fetchNotificationCount(): MwResult<Int, NetworkError<Unit>> {
        // The error branch returns the original result object, which type-checks because its
        // success type is not involved.
        return when (val countEither = api.fetchNotificationCount()) {
            is MwResult.ErrorResult -> countEither
            is MwResult.SuccessResult -> {
                // Only the count field is kept, so a response carrying count 3 becomes
                // SuccessResult(3).
                val count = countEither.result.count
                MwResult.SuccessResult(result = count)
            }
        }
    }
}
