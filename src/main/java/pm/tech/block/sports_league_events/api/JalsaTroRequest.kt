/*
 * A serializable paging request naming tournaments, a segment filter, page size and page number.
 */
package pm.tech.block.sports_league_events.api

import kotlinx.serialization.Serializable

@Serializable
data class JalsaTroRequest(
    val tournamentIds: List<String>?,
    val segmentFilterId: String?,
    val pageSize: Int,
    val pageNumber: Int,
) {

    /**
     * This wraps one tournament id in a one-element list, and a null id stays null rather than
     * becoming an empty list.
     */
    constructor(
        tournamentId: String?,
        segmentFilterId: String?,
        pageSize: Int,
        pageNumber: Int,
    ) : this(
        tournamentIds = tournamentId?.let { listOf(it) },
        segmentFilterId = segmentFilterId,
        pageSize = pageSize,
        pageNumber = pageNumber,
    )
}
