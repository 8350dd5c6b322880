package app.platform

import sdui.config.RegexValidator

/** Holds an [input], its validation [result] and the resulting [data], which defaults to the input. */
data class ValidatedData(
    val input: String,
    val result: RegexValidator.ValidationResult,
    val data: String = input,
)
