/*
 * Verification response: both names default to null when absent, but the document-validation flag
 * is required.
 */
package pm.tech.verification_gh

import kotlinx.serialization.Serializable

@Serializable
internal data class GetVerificationResponse(
    val firstName: String? = null,
    val lastName: String? = null,
    val isAdditionalDocumentValidationEnabled: Boolean,
)
