package validation

/**
 * Tells whether a typed stake can stay as typed: digits with at most one decimal separator and
 * two decimals after it. Anything else is reformatted from its parsed amount by the caller.
 */
class InputValidator private constructor() {

    fun isValidInput(input: String): Boolean = VALID_INPUT.matches(input)

    companion object {
        private val VALID_INPUT = Regex("""\d+([.,]\d{0,2})?""")
        private val INSTANCE = InputValidator()

        fun instance(): InputValidator = INSTANCE
    }
}
