package locale

/**
 * The language code as it is, failing when the config gave none.
 */
fun String.checkValue(): String {
    check(isNotBlank()) { "Language is empty" }
    return this
}
