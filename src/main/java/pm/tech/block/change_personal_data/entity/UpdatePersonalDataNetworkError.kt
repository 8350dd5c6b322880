package pm.tech.block.change_personal_data.entity

import kotlinx.serialization.Serializable

/**
 * The error body of a refused personal data update: the server's code and description, and the
 * errors of single fields (model errors), each with its own code.
 */
@Serializable
data class UpdatePersonalDataNetworkError(
    val code: String? = null,
    val description: String? = null,
    val modelErrors: List<ModelError> = emptyList(),
) {
    val hasModelErrors: Boolean
        get() = modelErrors.isNotEmpty()

    /**
     * True when the body's code, or the code of one of its field errors, is one of [codes].
     */
    fun hasErrorOfType(codes: Array<String>): Boolean =
        code in codes || modelErrors.any { it.code in codes }

    @Serializable
    data class ModelError(
        val field: String? = null,
        val code: String? = null,
    )
}
