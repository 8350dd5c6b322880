package app.params

/**
 * The arguments a sportsbook navigation action hands to the screen it opens (they become the
 * screen's bundle): the sport, the tournaments to show and the segment (live, prematch ...).
 * Absent values are left out, so the opened screen sees no key rather than a null.
 */
object SportsBookActionParams {
    const val SPORT_ID = "sportId"
    const val TOURNAMENT_IDS = "tournamentIds"
    const val SEGMENT_ID = "segmentId"

    fun create(
        sportId: String?,
        tournamentIds: List<String>? = null,
        segmentId: String? = null,
    ): Map<String, Any?> = buildMap {
        sportId?.let { put(SPORT_ID, it) }
        tournamentIds?.let { put(TOURNAMENT_IDS, ArrayList(it)) }
        segmentId?.let { put(SEGMENT_ID, it) }
    }
}
