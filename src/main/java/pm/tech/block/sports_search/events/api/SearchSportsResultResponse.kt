/*
 * Serializable search result holding an id, its translated text and a list of event strings.
 */
package pm.tech.block.sports_search.events.api

import kotlinx.serialization.Serializable

@Serializable
data class SearchSportsResultResponse(
    val id: String,
    val translation: String,
    val events: List<String>
)
