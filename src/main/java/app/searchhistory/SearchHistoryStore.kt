package app.searchhistory

/**
 * The recent search queries, newest first.
 */
interface SearchHistoryStore {

    /** Puts [query] at the front; a query already stored moves there instead of repeating. */
    suspend fun addQuery(query: String)

    suspend fun clearQueries()

    suspend fun loadQueries(): List<String>

    /**
     * Removes [query] and keeps the others in their order: the store is cleared and the rest is
     * added back oldest first, so each lands at the front in turn.
     */
    suspend fun deleteQuery(query: String) {
        val rest = loadQueries().filter { it != query }
        clearQueries()
        rest.asReversed().forEach { addQuery(it) }
    }
}
