/*
 * Declares the endpoint that posts a password change request and returns either an empty success
 * or a typed network error.
 */
package changepassword

import app.annotations.RetainedMarkerTwo
import retrofit2.http.Body
import http.PostRequest
import pm.tech.block.change_password_v2.ChangePasswordRequest
import pm.tech.core.account.data.error.ApmError
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

interface ChangePasswordApi {
    @RetainedMarkerTwo
    @PostRequest("api/auth/password/change")
    suspend fun changePassword(@Body request: ChangePasswordRequest): MwResult<Unit, NetworkError<ApmError>>
}
