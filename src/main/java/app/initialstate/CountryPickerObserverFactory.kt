package app.initialstate

/** The relay a country picker of one scope takes its initial state from. */
internal fun interface CountryPickerObserverFactory {
    fun create(scopeId: String): CountryPickerObserver
}
