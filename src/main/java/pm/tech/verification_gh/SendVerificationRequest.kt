package pm.tech.verification_gh

import kotlinx.serialization.Serializable

/** The verification form as sent: the document's type and number, and the player's details. */
@Serializable
internal data class SendVerificationRequest(
    val firstName: String,
    val lastName: String,
    val documentType: DocumentId,
    val documentNumber: String,
    val email: String,
    val dateOfBirth: String,
    val address: String,
)

/** Whether the document verified the account. */
@Serializable
internal data class SendVerificationResponse(
    val isVerified: Boolean,
)
