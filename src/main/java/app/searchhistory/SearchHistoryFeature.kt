package app.searchhistory

import app.feature.state.Feature

/**
 * The recent searches of the sports search: loads them from storage when it starts, saves a
 * searched query, deletes one or all, and tells when the user picks one.
 */
interface SearchHistoryFeature : Feature<SearchHistoryFeature.Intent, SearchHistoryFeature.State, SearchHistoryFeature.Output> {

    sealed interface Intent {
        /** A query was searched: it goes to the front of the history. */
        data class Save(val query: String) : Intent

        data class DeleteQuery(val query: String) : Intent

        data object ClearAll : Intent

        /** The user picked a query of the history. */
        data class Selected(val query: String) : Intent
    }

    /** The stored queries, newest first. */
    data class State(val queries: List<String>) {
        fun withQueries(queries: List<String>): State = copy(queries = queries)
    }

    sealed interface Output {
        /** The picked query, to search again. */
        data class Selected(val query: String) : Output
    }
}
