package app.platform

/** Holds an [input], its validation [result] and the resulting [data], which defaults to the input. */
data class ValidatedData(
    val input: Any?,
    val result: Any?,
    val data: Any? = input,
)
