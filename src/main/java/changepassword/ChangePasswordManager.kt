package changepassword

import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * The outcome of a password change: Unit on success, the server's error otherwise.
 */
typealias Result<T> = MwResult<T, NetworkError<ApmError>>

interface ChangePasswordManager {
    suspend fun changePassword(currentPassword: String, newPassword: String): Result<Unit>
}
