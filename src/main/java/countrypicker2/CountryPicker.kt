/*
 * Builds a country-picker feature and wires its three parts. A bootstrapper listens for
 * initial-state actions, an executor turns actions and user intents into messages and side
 * effects, and a reducer applies those messages to the state. Data flows from an observed
 * SetInitialState into a CountriesLoaded action, then through sorting to a Loaded state.
 * Selection, search and clear intents then change that state. A selection also sends a picked
 * event tagged with the request id, followed by a selection effect.
 */
package countrypicker2

import app.feature.state.Feature
import app.feature.state.FeatureFactory
import app.feature.state.Reducer
import app.initialstate.CountryPickerObserver
import app.initialstate.StateAction
import app.platform.ValidatedData
import countrypicker.CountryPickerEmitter
import countrypicker.CountryPickerEvent
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import sdui.config.RegexValidator
import ui.CallbackExecutor
import ui.ScopedRelayHolder
import kotlinx.coroutines.SupervisorJob
import countrypicker2.CountryPickerFeature.CountryPickerEffect
import countrypicker2.CountryPickerFeature.CountryPickerIntent
import countrypicker2.CountryPickerFeature.CountryPickerState

internal class CountryPicker(
    private val featureFactory: FeatureFactory,
    private val countryLoader: CountryProvider,
    private val countryPickerEmitter: CountryPickerEmitter,
    private val countryPickerObserver: CountryPickerObserver,
) {

    /**
     * The default context makes a fresh SupervisorJob on each call, so each feature built with
     * defaults gets its own job. The same context is handed to both the bootstrapper and the
     * executor.
     */
    fun newFeature(
        mainContext: CoroutineContext = Dispatchers.Main + SupervisorJob(),
        autoStart: Boolean = true,
    ): CountryPickerFeature {
        return CountryPickerHandle(mainContext = mainContext, autoStart = autoStart)
    }

    /**
     * The country list here is whatever countryLoader returns, unsorted; sorting happens in the
     * processor.
     */
    sealed interface CountryPickerAction {
        data class CountriesLoaded(
            val requestId: String,
            val preselectedCountryId: String?,
            val countries: List<CountryProvider.Country>,
        ) : CountryPickerAction
    }

    sealed interface CountryPickerMsg {
        data class CountriesLoaded(
            val requestId: String,
            val preselectedCountryId: String?,
            val countries: List<CountryProvider.Country>,
            val searchQuery: ValidatedData
        ) : CountryPickerMsg

        data class CountrySelected(val iso3: String) : CountryPickerMsg

        data class SearchFieldChanged(val value: String) : CountryPickerMsg

        data object ClearClicked : CountryPickerMsg
    }

    /**
     * Every SetInitialState the observer emits produces a new CountriesLoaded action.
     */
    inner class LoadCountries(mainContext: CoroutineContext) : ScopedRelayHolder<CountryPickerAction>(
        mainContext,
    ) {

        override fun invoke() {
            scope.launch {
                // countryLoader.countries is read at the moment of each action, not once at start.
                countryPickerObserver.observe().collect { action ->
                    when (action) {
                        is StateAction.SetInitialState -> send(
                            CountryPickerAction.CountriesLoaded(
                                requestId = action.requestId,
                                preselectedCountryId = action.selectedIso3CountryCode,
                                countries = countryLoader.countries,
                            )
                        )
                    }
                }
            }
        }
    }

    inner class CountryPickerActionProcessor(mainContext: CoroutineContext) :
        CallbackExecutor<CountryPickerIntent, CountryPickerAction, CountryPickerState, CountryPickerMsg, CountryPickerEffect>(
            mainContext = mainContext
        ) {

        override fun onAction(action: CountryPickerAction, getState: () -> CountryPickerState) {
            when (action) {
                is CountryPickerAction.CountriesLoaded -> {
                    // Sorting is by name, and the preselected match then moves to index 0. For
                    // example, Peru, Chile and Benin with preselected CHL sort to Benin, Chile,
                    // Peru and end as Chile, Benin, Peru. A null or unmatched id leaves the list
                    // alphabetical, and only the first match moves.
                    val sortedCountries = action.countries.sortedWith(compareBy { it.name }).toMutableList()
                    // The preselected country is moved to the top of the list
                    val preselected = sortedCountries.find { it.iso3 == action.preselectedCountryId }
                    if (preselected != null) {
                        sortedCountries.remove(preselected)
                        sortedCountries.add(0, preselected)
                    }
                    // The search query is reset to empty input marked valid, so a reload clears
                    // any previous search.
                    sendMessage(
                        CountryPickerMsg.CountriesLoaded(
                            requestId = action.requestId,
                            preselectedCountryId = action.preselectedCountryId,
                            countries = sortedCountries,
                            searchQuery = ValidatedData(
                                input = "",
                                result = RegexValidator.ValidationResult(valid = true, hints = emptyList()),
                            )
                        )
                    )
                }
            }
        }

        override fun onIntent(
            intent: CountryPickerIntent,
            getState: () -> CountryPickerState,
        ) {
            when (intent) {
                is CountryPickerIntent.CountrySelected -> {
                    // The selection message goes out whether or not a list is loaded. The picked
                    // event and effect follow only when the state is Loaded and has a requestId.
                    sendMessage(CountryPickerMsg.CountrySelected(intent.iso3))
                    val loadedState = getState() as? CountryPickerState.Loaded
                    loadedState?.requestId?.let { requestId ->
                        scope.launch {
                            countryPickerEmitter.emit(CountryPickerEvent.OnCountryPicked(requestId, intent.iso3))
                            // postNews runs after emit returns in the same coroutine, so the
                            // effect never precedes the picked event.
                            postNews(CountryPickerEffect.OnCountrySelected)
                        }
                    }
                }

                CountryPickerIntent.ClearClicked -> sendMessage(CountryPickerMsg.ClearClicked)
                is CountryPickerIntent.FieldChanged -> sendMessage(CountryPickerMsg.SearchFieldChanged(intent.query))
            }
        }
    }

    inner class CountryPickerReducer : Reducer<CountryPickerState, CountryPickerMsg> {
        override fun CountryPickerState.reduce(
            msg: CountryPickerMsg,
        ): CountryPickerState {
            // CountriesLoaded replaces any prior state wholesale, and the filtered list starts
            // equal to the full list.
            return when (msg) {
                is CountryPickerMsg.CountriesLoaded ->
                    CountryPickerState.Loaded(
                        requestId = msg.requestId,
                        selectedId = msg.preselectedCountryId,
                        allCountries = msg.countries,
                        filteredCountries = msg.countries,
                        searchQuery = msg.searchQuery,
                    )

                is CountryPickerMsg.CountrySelected -> applyToLoaded(this) { selectCountry(msg, it) }
                is CountryPickerMsg.SearchFieldChanged -> applyToLoaded(this) { filterCountries(msg, it) }
                CountryPickerMsg.ClearClicked -> applyToLoaded(this) { clearSearch(it) }
            }
        }

        /**
         * Messages other than CountriesLoaded are ignored unless the state is already Loaded, for
         * example while still Idle.
         */
        private fun applyToLoaded(
            state: CountryPickerState,
            block: (CountryPickerState.Loaded) -> CountryPickerState,
        ): CountryPickerState =
            when (state) {
                is CountryPickerState.Loaded -> block(state)
                else -> state
            }

        /**
         * selectedId is set without checking that the id is in either country list.
         */
        private fun selectCountry(
            action: CountryPickerMsg.CountrySelected,
            state: CountryPickerState.Loaded,
        ): CountryPickerState =
            state.copy(selectedId = action.iso3)

        /**
         * The filter always starts from allCountries, not the previous filteredCountries, so
         * deleting characters widens the results again. An empty query matches every country, and
         * "an" keeps Japan and Andorra.
         */
        private fun filterCountries(
            action: CountryPickerMsg.SearchFieldChanged,
            state: CountryPickerState.Loaded,
        ): CountryPickerState {
            val search = ValidatedData(
                input = action.value,
                result = RegexValidator.ValidationResult(
                    valid = true,
                    hints = emptyList(),
                )
            )
            val query = action.value
            return state.copy(
                filteredCountries = state.allCountries.filter {
                    it.name.contains(
                        query,
                        ignoreCase = true
                    )
                },
                searchQuery = search
            )
        }

        /**
         * This restores the full list and an empty valid query but keeps selectedId.
         */
        private fun clearSearch(state: CountryPickerState.Loaded): CountryPickerState {
            val search = ValidatedData(
                input = "",
                result = RegexValidator.ValidationResult(
                    valid = true,
                    hints = emptyList(),
                )
            )
            return state.copy(
                filteredCountries = state.allCountries,
                searchQuery = search
            )
        }

    }

    /**
     * The Feature interface is delegated to the object featureFactory.create returns. Each handle
     * gets its own bootstrapper, executor and reducer, and starts from Idle.
     */
    inner class CountryPickerHandle(
        mainContext: CoroutineContext,
        autoStart: Boolean,
    ) : CountryPickerFeature, Feature<CountryPickerFeature.CountryPickerIntent, CountryPickerFeature.CountryPickerState, CountryPickerFeature.CountryPickerEffect> by featureFactory.create(
        "CountryPickerFeature",
        initialState = CountryPickerState.Idle,
        bootstrapper = LoadCountries(mainContext),
        executor = CountryPickerActionProcessor(mainContext),
        reducer = CountryPickerReducer(),
        autoStart = autoStart,
    )

}
