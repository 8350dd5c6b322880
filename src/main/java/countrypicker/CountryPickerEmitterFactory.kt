package countrypicker

/** The relay a country picker of one scope sends its pick into. */
fun interface CountryPickerEmitterFactory {
    fun create(scopeId: String): CountryPickerEmitter
}
