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

    /** A number (a date's epoch milliseconds) and its validation; [data] holds it as text. */
    constructor(input: Long, result: RegexValidator.ValidationResult, data: Long) :
        this(input.toString(), result, data.toString())
}
