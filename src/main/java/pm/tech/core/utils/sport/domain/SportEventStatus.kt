package pm.tech.core.utils.sport.domain

import kotlinx.serialization.Serializable

import app.sport.status.SportEventStatusAdapter

import app.sports.status.MatchStatus

import androidx.annotation.Keep

@Serializable(with = SportEventStatusAdapter::class)
@Keep
public enum class SportEventStatus(public val value: Int) {
    UNKNOWN(0),
    // Event is created, not started (pre-match).
    CREATED(1),
    // Event is started (live).
    STARTED(2),
    // Event is started (live), but paused.
    PAUSED(3),
    // Event is finished.
    FINISHED(4),
    RETIRED(5),
    ABANDONED(6),
    INTERRUPTED(7),
    // Event is cancelled.
    CANCELLED(8),
    // Event is postponed.
    POSTPONED(9);

    /**
     * The when is exhaustive, so a new entry fails to compile until it is mapped. RETIRED and
     * ABANDONED count as finished, and INTERRUPTED counts as live.
     */
    public fun asPhaseStatus(): MatchStatus {
        return when (this) {
            UNKNOWN -> MatchStatus.UNKNOWN
            CREATED -> MatchStatus.PRE_MATCH
            STARTED, PAUSED, INTERRUPTED -> MatchStatus.LIVE
            CANCELLED, POSTPONED -> MatchStatus.CANCELLED
            FINISHED, ABANDONED, RETIRED -> MatchStatus.FINISHED
        }
    }
}
