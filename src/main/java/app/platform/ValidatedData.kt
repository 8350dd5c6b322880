package app.platform

import sdui.config.RegexValidator

/** Holds an [input], its validation [result] and the resulting [data], which defaults to the input. */
data class ValidatedData(
    val input: String,
    val result: RegexValidator.ValidationResult,
    val data: String = input,
) {
    /** The text as typed, under the name the input fields read. */
    val value: String get() = input

    /** The validation of [input], under the name the input fields read. */
    val validation: RegexValidator.ValidationResult get() = result
}
