/*
 * Stores recent search queries in SharedPreferences as one separator-joined string, newest first
 * and capped at ten entries. Every public operation switches to readPrefsContext, which the
 * secondary constructor sets to Dispatchers.IO.
 */
package app.searchhistory

import android.content.SharedPreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchHistoryRepository(
    private val sharedPreferences: SharedPreferences,
    private val readPrefsContext: CoroutineContext
) : SearchHistoryStore {
    constructor(sharedPreferences: SharedPreferences) : this(sharedPreferences, Dispatchers.IO)

    override suspend fun addQuery(query: String) {
      withContext(readPrefsContext) {
        // Re-adding an existing query moves it to the front: with [a, b, c], adding b gives [b, a,
        // c]. A new query added to a full list of ten pushes out the oldest.
        val newQueriesList = loadQueries().toMutableList().apply {
          remove(query)
          add(0, query)

          // Each call adds one item, so dropping a single last entry brings the size back to
          // BUFFER_SIZE.
          if (size > BUFFER_SIZE) {
            removeAt(lastIndex)
          }
        }
        writeQueries(newQueriesList)
      }

  }

  override suspend fun clearQueries() {
    withContext(readPrefsContext) {
      sharedPreferences.edit().apply {
        remove(HISTORY_QUERIES_KEY)
      }.apply()
    }
  }

  override suspend fun loadQueries(): List<String> {
    return withContext(readPrefsContext) {
      val savedData = sharedPreferences.getString(HISTORY_QUERIES_KEY, null)
      // When nothing has been saved, or the history was cleared, the key is absent and an empty
      // list is returned.
      savedData?.split(RECENT_SEARCHES_SEPARATOR) ?: emptyList()
    }
  }

  private fun writeQueries(queries: List<String>) {
    sharedPreferences.edit().apply {
      putString(HISTORY_QUERIES_KEY, queries.joinToString(RECENT_SEARCHES_SEPARATOR))
    }.apply()
  }

  companion object {
    private const val BUFFER_SIZE = 10
    private const val HISTORY_QUERIES_KEY = "history_queries_key"
    private const val RECENT_SEARCHES_SEPARATOR = ";_._;"
  }
}
