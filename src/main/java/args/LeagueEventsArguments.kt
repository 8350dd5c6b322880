package args

import android.os.Bundle
import app.params.SportsBookActionParams

/** What a league's events screen is opened for: a sport, its tournaments and a segment. */
class LeagueEventsArguments(
    val sportId: String,
    val tournamentIds: List<String>,
    val segmentId: String?,
) {
    companion object {
        /** The arguments in [bundle] as a sportsbook action gives them; null without a sport. */
        fun parse(bundle: Bundle?): LeagueEventsArguments? {
            val sportId = bundle?.getString(SportsBookActionParams.SPORT_ID) ?: return null
            @Suppress("DEPRECATION")
            val tournamentIds = (bundle.get(SportsBookActionParams.TOURNAMENT_IDS) as? List<*>)?.map { it.toString() }.orEmpty()
            return LeagueEventsArguments(sportId, tournamentIds, bundle.getString(SportsBookActionParams.SEGMENT_ID))
        }
    }
}
