package configupdate

import app.platform.Settings2
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The user's country as the backend sees it (by IP), which the config refresh stores for the
 * country checks (AccountFlagType.USER_COUNTRY_BY_IP).
 */
data class UserCountry(
    val country: String,
)

/**
 * The user's country by IP. No service of this build tells it (the settings name no geo service),
 * so the lookup fails and the stored country is kept; the refresh goes on without it.
 */
internal suspend fun Settings2.changesMode(): MwResult<UserCountry, NetworkError<Unit>> =
    MwResult.ErrorResult(
        NetworkError.UnexpectedError(UnsupportedOperationException("No service tells the user's country"))
    )
