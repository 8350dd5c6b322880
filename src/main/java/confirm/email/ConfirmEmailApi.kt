package confirm.email

import httpapi.HttpBody
import httpapi.HttpPost
import kotlinx.serialization.Serializable
import pm.tech.network.MwResult
import pm.tech.network.NetworkError

/**
 * Asks the backend to send the link that confirms the account's e-mail [ConfirmEmailRequest.email]
 * (the address the user sees); the answer says how long until another may be sent.
 */
@JvmSuppressWildcards
interface ConfirmEmailApi {
    @HttpPost("api/account/email/confirmation")
    suspend fun sendConfirmation(
        @HttpBody request: ConfirmEmailRequest,
    ): MwResult<ConfirmEmailResponse, NetworkError<Unit>>
}

@Serializable
data class ConfirmEmailRequest(val email: String)

@Serializable
data class ConfirmEmailResponse(val resendAfterSeconds: Int)
