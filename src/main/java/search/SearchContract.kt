/*
 * Declares the search feature's inputs, state and outputs: intents sent by the UI, a state holding
 * the validated query, and effects telling the UI what to show or save.
 */
package search

import app.feature.state.Feature
import app.platform.ValidatedData

interface SearchContract : Feature<SearchContract.Intent, SearchContract.State, SearchContract.Effect> {
    sealed interface Intent {
        data object ClearQuery : Intent
        data object ForceSearch : Intent
        data class QueryChanged(val query: String) : Intent
        data class HistoryClicked(val query: String) : Intent
        data object StoreHistory : Intent
    }

    /**
     * shouldBeSaved is set by typed queries and cleared by history picks, clearing, and saving the
     * query.
     */
    data class State(
        val query: ValidatedData?,
        val shouldBeSaved: Boolean,
    )

    sealed interface Effect {
        data object ShowHistory : Effect
        data class ShowEvents(val query: String) : Effect
        data class SaveToHistory(val query: String) : Effect
    }
}
