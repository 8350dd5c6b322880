package countrypicker

import kotlinx.coroutines.flow.Flow

/** The countries picked in the country picker of one scope. */
interface CountryPickerFlowProvider {
    val flow: Flow<CountryPickerEvent>
}

/** Sends what the country picker of one scope picked. */
interface CountryPickerEmitter {
    suspend fun emit(event: CountryPickerEvent)
}
