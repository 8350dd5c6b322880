package app.input.decoration

/**
 * What an input field shows around its text, as the show strategies decide it: the label, the
 * state of the input itself and the hints under it.
 */
sealed interface Decoration {

    /** The field's label: inside the input while it is empty, above it once it floats. */
    sealed interface Label : Decoration {
        val text: String

        data class Inline(override val text: String) : Label

        data class Floating(override val text: String) : Label
    }

    /** The input as the label strategies see it. */
    sealed interface Input : Decoration {
        data object Empty : Input

        data class Filled(val text: String) : Input

        /** Anything else that stands in the input, e.g. a mask with no text typed yet. */
        data object Other : Input
    }

    /** One rule of the field's validation, met or not. */
    sealed interface Hint : Decoration {
        val text: String

        data class Valid(override val text: String) : Hint

        data class Invalid(override val text: String) : Hint
    }
}
