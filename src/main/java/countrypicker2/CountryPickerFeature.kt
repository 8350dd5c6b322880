/*
 * Declares the contract of a country picker feature. The view's search text, country choice and
 * clear action arrive as intents, and the feature exposes either Idle or Loaded state. A completed
 * selection is signalled through a single effect.
 */
package countrypicker2

import app.feature.state.Feature
import app.platform.ValidatedData

interface CountryPickerFeature: Feature<
    CountryPickerFeature.CountryPickerIntent,
    CountryPickerFeature.CountryPickerState,
    CountryPickerFeature.CountryPickerEffect
> {

    sealed interface CountryPickerIntent {

        data class FieldChanged(val query: String): CountryPickerIntent

        data class CountrySelected(val iso3: String): CountryPickerIntent

        data object ClearClicked : CountryPickerIntent
    }

    sealed interface CountryPickerState {

        data object Idle: CountryPickerState

        /**
         * The presenter renders only filteredCountries and marks the item whose iso3 equals
         * selectedId; a null selectedId marks none.
         */
        data class Loaded(
            val requestId: String,
            val selectedId: String?,
            val allCountries: List<CountryProvider.Country>,
            val filteredCountries: List<CountryProvider.Country>,
            val searchQuery: ValidatedData
        ): CountryPickerState
    }

    sealed interface CountryPickerEffect {
        data object OnCountrySelected: CountryPickerEffect
    }
}
