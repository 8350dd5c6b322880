package pm.tech.core.sdui.config.translations

import kotlinx.serialization.Serializable

/**
 * Texts of the app that the config supplies in the config's language.
 */
@Serializable
data class Translations(
    val common: Common,
    val networkErrors: NetworkErrors,
    val apmErrors: ApmErrors = ApmErrors(),
    val errors: Errors,
) {
    @Serializable
    data class Common(
        val networkError: String,
    ) {
        fun networkError(): String = networkError
    }

    @Serializable
    data class NetworkErrors(
        val unexpected: String,
        val networkFailure: String,
    )

    /**
     * Messages by the error code the backend returns.
     */
    @Serializable
    data class ApmErrors(
        val codes: Map<String?, String> = emptyMap(),
    )

    /**
     * Messages for failed changes to the bet slip.
     */
    @Serializable
    data class Errors(
        val addFirst: String,
        val add: String,
        val delete: String,
    )
}
