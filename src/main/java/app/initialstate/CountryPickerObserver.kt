package app.initialstate

import kotlinx.coroutines.flow.Flow

/** What the country picker of one scope is asked to show: its initial state. */
internal interface CountryPickerObserver {
    fun observe(): Flow<StateAction>
}
