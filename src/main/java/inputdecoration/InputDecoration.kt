package inputdecoration

/**
 * The parts of an input field's decoration that the support text strategies produce.
 */
object InputDecoration {

    /** The line under an input: an alert for an empty or invalid value, a success or a plain text. */
    sealed interface SupportText {
        val text: String

        data class Alert(override val text: String) : SupportText

        data class Success(override val text: String) : SupportText

        data class Regular(override val text: String) : SupportText
    }
}
