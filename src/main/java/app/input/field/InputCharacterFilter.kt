/*
 * Decides which characters and which whole texts an input field accepts: accepts checks one typed
 * character and acceptsText checks the full string.
 */
package app.input.field

import app.amounts.DecimalSeparator

sealed interface InputCharacterFilter {

    fun accepts(input: Char): Boolean

    fun acceptsText(input: String): Boolean

    data object AllowAllFilter : InputCharacterFilter {

        override fun accepts(input: Char): Boolean = true

        override fun acceptsText(input: String): Boolean = true

        override fun toString(): String = "All"
    }

    data object OnlyDigitsFilter : InputCharacterFilter {

        override fun accepts(input: Char): Boolean {
            return input.isDigit()
        }

        /**
         * Any text passes, so only the per-character check limits this filter to digits.
         */
        override fun acceptsText(input: String): Boolean {
            return true
        }

        override fun toString(): String = "OnlyDigits"
    }

    data class OnlyDecimalsFilter(
        private val separator: DecimalSeparator
    ): InputCharacterFilter {

        override fun accepts(input: Char): Boolean {
            // Reuses the digit check and also allows the configured decimal separator char.
            return OnlyDigitsFilter.accepts(input) || input == separator.value
        }

        // at most one decimal separator is allowed
        override fun acceptsText(input: String): Boolean {
            // Counts only separator occurrences and does not check digits: with separator ',' the
            // text "1,5" passes and "1,5,2" fails.
            var hasSeparator = 0
            input.forEach {
                if (it == separator.value) {
                    hasSeparator += 1
                }
            }

            return hasSeparator <= 1
        }

        override fun toString(): String = "OnlyDecimals(separator=$separator)"
    }
}
