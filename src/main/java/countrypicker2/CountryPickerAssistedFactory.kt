package countrypicker2

import app.initialstate.CountryPickerObserver
import countrypicker.CountryPickerEmitter

/** Makes the country picker's feature builder for one scope's relays. */
internal fun interface CountryPickerAssistedFactory {
    fun create(emitter: CountryPickerEmitter, observer: CountryPickerObserver): CountryPicker
}
